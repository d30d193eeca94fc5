/*
 * Loads one vehicle for the editor's view model, fills the editable request from it if that is
 * still empty, and publishes the vehicle; any failure shows the error and dismisses the editor.
 * The class wraps this as a suspend block taking a scope.
 */
package app.mileages.vehicles.callbacks

import app.rx.handlers.ApiClient as DataRepository
import shared.util.CoroutineHelper
import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment
import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment.VM
import com.lanretor.tiime.model.Vehicle
import com.lanretor.tiime.model.VehicleRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.await

suspend fun VM.initVehicle(vehicleId: Long) {
    try {
        // firstOrError takes the first emitted vehicle; an empty stream fails and lands in the
        // catch.
        val vehicle: Vehicle = DataRepository.of(getApplication()).getVehicle(vehicleId).firstOrError().await()

        // init edited data
        if (vehicleRequestLiveData.value == null) {
            // Filled only when empty, so an existing request is not replaced by server values.
            vehicleRequestLiveData.value = VehicleRequest(vehicle.id, vehicle.name, vehicle.type, vehicle.fiscalPower)
        }

        // provide in UI
        vehicleLiveData.value = vehicle

    } catch (aE: Exception) {
        val fragment: VehicleEditorFragment = awaitStarted()
        CoroutineHelper.showError(fragment.requireActivity(), aE, null)
        fragment.dismiss()
    }
}

class VehicleInitCoroutine(private val vm: VM, private val vehicleId: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.initVehicle(vehicleId)
}

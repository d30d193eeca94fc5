package app.mileages.vehicles.callbacks

import app.rx.handlers.ApiClient
import shared.util.CoroutineHelper
import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment
import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment.VM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.await

suspend fun VM.saveVehicle() {
    loading.value = true
    try {
        // Throws if no request has been seeded yet; that error goes to the handler like a failed
        // save.
        ApiClient.of(getApplication()).saveVehicle(vehicleRequest.value!!).await()
        awaitStarted().dismiss()
    } catch (aE: Exception) {
        // the awaited reference is the editor; the error is shown in its activity
        val fragment: VehicleEditorFragment = awaitStarted()
        CoroutineHelper.showError(fragment.requireActivity(), aE, null)
    }
    // Also runs after a handled failure, clearing the loading state either way.
    loading.value = false
}

class VehicleSaveCoroutine(private val vm: VM) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.saveVehicle()
}

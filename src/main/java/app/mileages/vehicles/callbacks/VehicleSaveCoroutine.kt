/*
 * Saves the current vehicle request, dismissing the editor on success or showing the error in its
 * activity on failure, with the loading flag set during the attempt.
 */
package app.mileages.vehicles.callbacks

import androidx.fragment.app.FragmentActivity
import app.rx.handlers.ApiClient as DataRepository
import shared.util.CoroutineHelper
import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment
import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment.VM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.await

suspend fun VM.saveVehicle() {
    loadingLiveData.value = true
    try {
        // A null request throws here and is reported like a failed save.
        DataRepository.of(getApplication()).saveVehicle(vehicleRequestLiveData.value!!).await()
        awaitStarted().dismiss()
    } catch (aE: Exception) {
        // the awaited reference is the editor; the error is shown in its activity
        val activity: FragmentActivity = awaitStarted().requireActivity()
        CoroutineHelper.showError(activity, aE, null)
    }
    // Reached after success or a caught error, so loading is reset either way.
    loadingLiveData.value = false
}

class VehicleSaveCoroutine(private val vm: VM) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.saveVehicle()
}

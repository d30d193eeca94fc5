package app.mileages.vehicles.callbacks

import androidx.fragment.app.FragmentActivity
import app.data.DataRepository
import app.ui.CoroutineHelper
import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment
import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment.VM
import kotlinx.coroutines.rx2.await

suspend fun VM.saveVehicle() {
    loadingLiveData.value = true
    try {
        // Throws if no request has been seeded yet; that error goes to the handler like a failed
        // save.
        DataRepository.of(getApplication()).saveVehicle(vehicleRequestLiveData.value!!).await()
        awaitStarted<VehicleEditorFragment>().close(false, false)
    } catch (aE: Exception) {
        // the awaited reference is handed over directly as the activity
        val activity: FragmentActivity = awaitStarted()
        CoroutineHelper.handleError(requireActivity = activity, e = aE, initSuccess = null)
    }
    // Also runs after a handled failure, clearing the loading state either way.
    loadingLiveData.value = false
}

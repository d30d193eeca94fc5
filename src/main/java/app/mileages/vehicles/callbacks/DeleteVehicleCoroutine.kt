/*
 * Asks the user to confirm deleting one vehicle and, once confirmed, calls the API delete endpoint
 * for the given id. The dialog's button comes back through a callback that resumes the suspended
 * coroutine, and only the positive button goes on. A successful delete runs a refresh action and
 * shows a snackbar. Any exception thrown while deleting is passed to the shared error display
 * instead.
 */
package app.mileages.vehicles.callbacks

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.rx.handlers.ApiClient
import app.rx.handlers.RefreshAction
import app.dialog.AlertDialogFragment
import app.dialog.ValueCallbackLambda
import shared.util.CoroutineHelper
import com.cubber.tiimeexpress.R
import com.lanretor.tiime.app.mileages.vehicles.VehiclePickerFragment
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.await

/**
 * Lambda used to delete a vehicle.
 */
class DeleteVehicleCoroutine(
    private val viewModel: VehiclePickerFragment.VM,
    private val vehicleId: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val hostFragment: Fragment = viewModel.awaitStarted()
        // Asks for confirmation; resumes with the clicked button
        val button = suspendCoroutine<Int?> { continuation ->
            val callback = ValueCallbackLambda(continuation)
            val dialog = AlertDialogFragment()
            // Reuses the dialog's arguments bundle, or creates one and attaches it when none
            // exists.
            val args = dialog.arguments ?: Bundle().also { dialog.arguments = it }
            args.putParcelable(
                "config",
                AlertDialogFragment.Config(
                    null,
                    R.string.delete_vehicle_prompt, null,
                    R.string.delete_vehicle_message, null,
                    R.string.delete, null, android.R.string.cancel,
                    null, 0, true
                )
            )
            @Suppress("UNCHECKED_CAST")
            dialog.show(hostFragment.childFragmentManager, "delete_vehicle", callback as (Int?) -> Unit)
        }
        // -1 is DialogInterface.BUTTON_POSITIVE, so a null result or any other button returns
        // without deleting.
        if (button == null || button != -1) return
        try {
            val app: Application = viewModel.getApplication()
            val service = ApiClient.getInstance(app)
            // RefreshAction is attached with doOnComplete, so it runs only after the delete
            // completes and is skipped when the request fails.
            val request = service.apiService.deleteVehicle(vehicleId).doOnComplete(RefreshAction(service))
            request.await()
            CoroutineHelper.showSnackbar(viewModel.awaitStarted().requireActivity(), R.string.vehicle_deleted)
        } catch (e: Exception) {
            // The host fragment is awaited again here rather than reusing hostFragment.
            CoroutineHelper.showError(viewModel.awaitStarted(), e, null)
        }
    }
}

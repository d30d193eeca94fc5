/*
 * Shows the vehicle picker fragment once the activity has started. The callback receives a wrapper
 * around the same view model whose `invoke` reruns the picker.
 */
package app.mileage.places

import shared.util.CoroutineHelper
import com.lanretor.tiime.app.mileages.MileageActivity
import com.lanretor.tiime.app.mileages.vehicles.VehiclePickerFragment

class VehiclePickerCoroutine(@JvmField val viewModel: MileageActivity.VM) {
    /**
     * Calling the instance reruns the extension function below on the stored view model.
     */
    suspend operator fun invoke() = viewModel.VehiclePickerCoroutine()
}

suspend fun MileageActivity.VM.VehiclePickerCoroutine()
{
    val activity = this.awaitStarted() as MileageActivity
    val fragment = VehiclePickerFragment()
    // show the picker fragment with its result callback
    CoroutineHelper.show(fragment, activity.supportFragmentManager, "vehicle_picker", VehicleIdUpdater(VehiclePickerCoroutine(this)))
}

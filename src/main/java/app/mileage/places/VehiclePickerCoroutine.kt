package app.mileage.places

import b.B.Q
import com.lanretor.tiime.app.mileages.MileageActivity
import com.lanretor.tiime.app.mileages.vehicles.VehiclePickerFragment

/**
 * Returns right after showing the picker; the chosen vehicle arrives later through
 * VehicleIdUpdater, not from this call.
 */
suspend fun MileageActivity.VM.VehiclePickerCoroutine()
{
    val activity = this.awaitStarted() as MileageActivity
    val fragment = VehiclePickerFragment()
    // show the picker fragment with its result callback
    Q.a(fragment, activity.supportFragmentManager, "vehicle_picker", VehicleIdUpdater(this))
}

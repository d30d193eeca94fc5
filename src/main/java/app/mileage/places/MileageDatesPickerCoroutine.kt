/*
 * Shows the trip-dates picker dialog from the mileage view model, wrapped in an object that
 * callers can invoke as a suspend function.
 */
package app.mileage.places

import com.lanretor.tiime.app.mileages.MileageActivity

class MileageDatesPickerCoroutine(@JvmField val viewModel: MileageActivity.VM) {
    suspend operator fun invoke() = viewModel.showDatesPicker()
}

@Suppress("UNUSED")
internal suspend inline fun MileageActivity.VM.showDatesPicker() = awaitStarted().run {
    // The dialog starts from the request's current trip dates and gets a TripDatesUpdater built
    // from this view model.
    DatesPickerDialog.newInstance(allowanceRequest.tripDates)
        .show(supportFragmentManager, "dates_picker", TripDatesUpdater(this@showDatesPicker))
}

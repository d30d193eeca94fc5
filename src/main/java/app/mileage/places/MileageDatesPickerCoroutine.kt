package app.mileage.places

import com.lanretor.tiime.app.mileages.MileageActivity
import shared.util.CoroutineHelper

class MileageDatesPickerCoroutine(@JvmField val viewModel: MileageActivity.VM) {
    suspend operator fun invoke() = viewModel.showDatesPicker()
}

@Suppress("UNUSED")
internal suspend inline fun MileageActivity.VM.showDatesPicker() = awaitStarted().run {
    // The dialog opens with the request's current trip dates, and picked dates flow back through
    // this view model.
    CoroutineHelper.show(DatesPickerDialog.newInstance(allowanceRequest.tripDates),
        supportFragmentManager, "dates_picker", TripDatesUpdater(MileageDatesPickerCoroutine(this@showDatesPicker)))
}

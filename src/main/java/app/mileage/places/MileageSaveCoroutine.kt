package app.mileage.places

import app.data.DataRepository
import app.data.MileageAllowanceConsumer
import com.lanretor.tiime.app.mileages.MileageActivity
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Save an associate mileage allowance
 */
@Suppress("UNUSED")
internal suspend inline fun MileageActivity.VM.saveMileage() {
    try {
        val apiClient = DataRepository.of(getApplication())
        apiClient.apiService
            .addAssociateMileage(allowanceRequest)
            .doOnError(MileageAllowanceConsumer(apiClient))
            .toCompletable()
            .observeOn(AndroidSchedulers.mainThread())
            .awaitCompletion()
        // Completion is observed on the main thread, so the started activity is finished only
        // after the allowance request succeeds.
        awaitStarted().finish()
    } catch (error: Exception) {
        // Any failure, including from the request, skips finishing and is reported against the
        // started activity instead.
        handleError(awaitStarted(), error, null)
    }
}

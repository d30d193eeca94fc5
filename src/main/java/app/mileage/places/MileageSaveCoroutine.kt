/*
 * Sends the view model's allowance request to the API, passes each response to
 * MileageAllowancesConsumer, and closes the activity once that completes; any exception goes to
 * the shared error handler instead.
 */
package app.mileage.places

import app.rx.handlers.ApiClient as DataRepository
import app.rx.handlers.MileageAllowancesConsumer
import com.lanretor.tiime.app.mileages.MileageActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.rx2.await
import shared.util.CoroutineHelper.showError as handleError

/**
 * Save an associate mileage allowance
 */
@Suppress("UNUSED")
internal suspend inline fun MileageActivity.VM.saveMileage() {
    try {
        val apiClient = DataRepository.of(getApplication())
        apiClient.apiService
            .createMileageAllowance(allowanceRequest)
            .doOnNext(MileageAllowancesConsumer<Any>(apiClient))
            .ignoreElements()
            .observeOn(AndroidSchedulers.mainThread())
            .await()
        // This runs only after the request completes without error, so a failed save leaves the
        // screen open.
        awaitStarted().finish()
    } catch (error: Exception) {
        handleError(awaitStarted(), error, null)
    }
}

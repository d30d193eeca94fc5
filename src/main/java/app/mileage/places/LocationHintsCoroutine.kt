/*
 * Requests fine location access, then looks up the device's current place likelihoods and posts
 * their places to the view model's hints, flagging loading around the lookup.
 */
package app.mileage.places

import android.Manifest
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.tasks.await
import shared.util.CoroutineHelper
import com.google.android.gms.location.places.Places
import com.lanretor.tiime.app.mileages.MileageActivity

// Fills the location hints with the places around the device once location access is granted
class LocationHintsCoroutine(val vm: MileageActivity.VM) {

    suspend fun invoke() {
        // When the permission check yields false the method returns before loading is set, so
        // loading is never switched on for a denied request.
        if (!suspendCoroutineUninterceptedOrReturn<Boolean> { CoroutineHelper.checkPermissions(vm,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                "location_permission", it) }) return
        vm.loading.postValue(true)
        try {
            val placeDetectionClient = Places.getPlaceDetectionClient(vm.context)
            val call = placeDetectionClient.getCurrentPlace(null)
            val places = call.await()
            vm.hints.postValue(places.map {
                it.place
            })
        } catch (e: Exception) {
            CoroutineHelper.showError(vm.awaitStarted(), e, null)
        }
        // Reached after success or after a caught exception, so loading is cleared either way.
        vm.loading.postValue(false)

    }
}

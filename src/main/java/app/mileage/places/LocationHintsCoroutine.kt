package app.mileage.places

import android.Manifest
import b.B.Q
import com.google.android.gms.location.places.Places
import com.lanretor.tiime.app.mileages.MileageActivity

// Fills the location hints with the places around the device once location access is granted
class LocationHintsCoroutine(val vm: MileageActivity.VM) {

    suspend fun invoke() {
        // Returns before any loading state is shown when the fine location check fails.
        if (!Q.a(vm,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                "location_permission")) return
        vm.loading.a(true)
        try {
            val placeDetectionClient = Places.getPlaceDetectionClient(vm.context)
            val call = placeDetectionClient.getCurrentPlace(null)
            val places = Q.a(call)
            vm.hints.a(places.map {
                it.m()
            })
        } catch (e: Exception) {
            // Failures are routed through Q.a with the started state, so loading is still reset to
            // false afterwards.
            Q.a(vm.awaitStarted(), e, null)
        }
        vm.loading.a(false)

    }
}

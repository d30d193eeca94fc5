/*
 * Requests driving directions between the request's from and to addresses, then writes the first
 * route's total distance and its decoded polyline into the view model's request data. A shared geo
 * context is built on first use from the API key in the app manifest and stored for later calls.
 * The loading flag is posted true at the start and false at the end, after any caught error has
 * been shown. A snackbar offers Cancel to put back the previous distance.
 */
package app.mileage.places

import android.app.Application
import android.content.pm.PackageManager
import com.google.android.material.snackbar.Snackbar
import com.google.maps.DirectionsApi
import com.google.maps.GeoApiContext
import com.google.maps.errors.ApiException
import com.google.maps.model.TravelMode
import app.util2.ServiceHolder
import com.google.android.gms.maps.model.LatLng
import com.lanretor.tiime.app.mileages.MileageActivity
import com.cubber.tiimeexpress.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import shared.util.CoroutineHelper

class ComputeDirectionsCoroutine(val vm: MileageActivity.VM) {
    @JvmField val viewModel = vm

    suspend operator fun invoke() {
        vm.loading.postValue(true)
        // Drop any directions request that is still running
        vm.directionsRequest?.cancel()
        val context = vm.getApplication<Application>()
        // The geo context is created once and then reused
        val geoApiContext = ServiceHolder.service ?: run {
            val apiKey = try {
                val info = context.packageManager.getApplicationInfo(
                    context.packageName, PackageManager.GET_META_DATA
                )
                // The key comes from the manifest meta-data; a missing package becomes an
                // IllegalStateException.
                info.metaData.getString("com.google.android.geo.API_KEY")
            } catch (e: PackageManager.NameNotFoundException) {
                throw IllegalStateException("Failed to get API key", e)
            }
            GeoApiContext.Builder().apiKey(apiKey).build().also { ServiceHolder.service = it }
        }
        val req = DirectionsApi.getDirections(geoApiContext, vm.request.fromAddress, vm.request.toAddress)
        req.mode(TravelMode.DRIVING)
        req.alternatives(false)
        // Stored so the next call can cancel this request before starting its own.
        vm.directionsRequest = req
        try {
            // The blocking await runs on the IO dispatcher, off the caller's thread.
            val res = withContext(Dispatchers.IO) { req.await() }
            if (res != null) {
                if (res.routes.isNotEmpty()) {
                    val route = res.routes[0]
                    var distance = 0L
                    // Adds up every leg, e.g. legs of 1200 m and 800 m give 2000.
                    route.legs.forEach { distance += it.distance.inMeters }
                    // Captured before the update so the Cancel action can restore it.
                    val previousDistance = vm.request.distance
                    val activity = vm.awaitActivity()
                    val snackbar = Snackbar.make(activity.binding.container, R.string.distance_updated, Snackbar.LENGTH_LONG)
                    snackbar.setAction(android.R.string.cancel) {
                        val data = vm.requestData
                        // Cancel restores only the distance; the new polyline stays.
                        data.value?.distance = previousDistance
                        data.postValue(data.value)
                    }
                    snackbar.show()
                    val data = vm.requestData
                    data.value?.let {
                        it.distance = distance.toInt()
                        it.polyline = route.overviewPolyline.decodePath().map { point -> LatLng(point.lat, point.lng) }
                    }
                    // The same object is reposted so observers see the in-place changes.
                    data.postValue(data.value)
                } else {
                    CoroutineHelper.showSnackbar(vm.awaitStarted(), R.string.no_directions_found, Snackbar.LENGTH_SHORT)
                    val data = vm.requestData
                    // With no route, the old polyline is cleared.
                    data.value?.polyline = null
                    data.postValue(data.value)
                }
            }
        } catch (e: ApiException) {
            // API errors show the no-directions message; any other exception goes to showError.
            CoroutineHelper.showSnackbar(vm.awaitStarted(), R.string.no_directions_found)
        } catch (e: Exception) {
            CoroutineHelper.showError(vm.awaitStarted(), e, null)
        }

        vm.loading.postValue(false)
    }
}

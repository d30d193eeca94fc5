/*
 * Lets the user pick a document and attaches it as a card to the current vehicle. The function
 * waits for a started activity and builds a content-picking chooser limited to the supported MIME
 * types. A headless result fragment resumes the coroutine with the result. The picked URI is then
 * checked as a supported document and uploaded while `loading` is raised, with every outcome
 * reported through a snackbar.
 */
package app.mileage.places

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.arch.ActivityResult
import app.arch.ActivityResultFragment
import app.util2.MimeTypeUtils
import com.cubber.tiimeexpress.R
import com.lanretor.tiime.app.mileages.MileageActivity
import com.lanretor.tiime.model.VehicleRequest
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.rx2.await
import shared.util.CoroutineHelper

suspend fun MileageActivity.VM.VehicleCardPickerCoroutine() {
    // this coroutine is used to select a file & upload it to add a card to the current vehicle
    val activity = this.awaitStarted()!! as FragmentActivity
    val filters = MimeTypeUtils.getMimeTypes()
    val title = this.getApplication<Application>().getString(R.string.add_vehicle_card)
    val p = Intent(Intent.ACTION_GET_CONTENT)

    if (filters != null && filters.isNotEmpty()) {
        if (filters.size == 1)
            p.type = filters[0]
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            p.type = "*/*"
            p.putExtra(Intent.EXTRA_MIME_TYPES, filters)
        } else
            p.type = TextUtils.join(",", filters)
    } else
        p.type = "*/*"

    // OPENABLE limits the choices to URIs that can be opened as streams for the upload.
    p.addCategory(Intent.CATEGORY_OPENABLE)

    // Create intent to show chooser
    val pickIntent = Intent.createChooser(p, title)
    // The fragment receives the continuation and resumes it with the chooser's result. Container
    // id 0 adds it without any view.
    val dataIntent = suspendCoroutine<ActivityResult> { cont ->
        val f: ActivityResultFragment =
            ActivityResultFragment.newInstance(pickIntent, null, cont)
        activity.supportFragmentManager.beginTransaction().add(0, f, "add_card").commit()
    }

    // we got a result ?
    if (dataIntent.resultCode != Activity.RESULT_OK || dataIntent.data == null)
        return

    // is th mime type supported ?
    if (MimeTypeUtils.isSupportedDocument(
            this.getApplication<Application>(),
            dataIntent.data!!.data!!
        ) != true
    ) {
        CoroutineHelper.showSnackbar(
            this.awaitStarted() as Activity,
            R.string.unsupported_type_error
        )
        return
    }

    // do we have a vehicle ?
    val vehicle = this.vehicle.value ?: return

    // ok ! update the vehicle card
    this.loading.value = true
    // Any upload error is caught, so `loading` is reset below on both success and failure.
    try {
        // `await` suspends on the Rx call and rethrows its error into the catch.
        this.repository.addCard(VehicleRequest(vehicle.id, card = dataIntent.data!!.data!!)).await()
        CoroutineHelper.showSnackbar(
            this.awaitStarted() as Activity,
            R.string.vehicle_card_saved
        )
    } catch (e: java.lang.Exception) {
        CoroutineHelper.showError(this.awaitStarted() as Activity, e, null)
    }
    this.loading.value = false

}

/*
 * Lets the user pick a vehicle card file and stores its URI on the vehicle request held by the
 * editor view model. It builds a GET_CONTENT chooser from the supported MIME types. It then
 * suspends until a helper fragment resumes it with the activity result. Finally it checks the
 * picked content's type before updating the live data or showing an error snackbar.
 */
package app.mileages.vehicles.callbacks

import android.app.Application
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.arch.ActivityResult
import app.arch.ActivityResultFragment
import app.util2.MimeTypeUtils
import shared.util.CoroutineHelper
import com.cubber.tiimeexpress.R
import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope

/**
 * Lambda used to pick a vehicle card document.
 */
class CardPickerCoroutine(
    private val viewModel: VehicleEditorFragment.VM
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val hostFragment: Fragment = viewModel.awaitStarted()
        val mimeTypes = MimeTypeUtils.getMimeTypes()
        val message = viewModel.getApplication<Application>().getString(R.string.add_vehicle_card)
        val intent = Intent("android.intent.action.GET_CONTENT")
        // A null or empty type list falls back to any type. One type is set directly. Several
        // types go in the MIME_TYPES extra under a wildcard on API 19 and above, and older
        // versions get them joined as "a,b".
        if (mimeTypes != null && mimeTypes.isNotEmpty()) {
            if (mimeTypes.size == 1) {
                intent.type = mimeTypes[0]
            } else if (Build.VERSION.SDK_INT >= 19) {
                intent.type = "*/*"
                intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes)
            } else {
                intent.type = TextUtils.join(",", mimeTypes)
            }
        } else {
            intent.type = "*/*"
        }
        // OPENABLE limits the choices to content that can be opened as a stream.
        intent.addCategory("android.intent.category.OPENABLE")
        val chooser = Intent.createChooser(intent, message)
        // The chooser is started from a helper fragment that resumes with the activity result
        val payload = suspendCoroutine<ActivityResult> { continuation ->
            val fragment = ActivityResultFragment.newInstance(chooser, null, continuation)
            // The helper is added without a view under the tag "add_card". The non-null assertion
            // throws if the host has no fragment manager.
            hostFragment.fragmentManager!!.beginTransaction().add(fragment, "add_card").commit()
        }
        val resultCode = payload.resultCode
        val data = payload.data
        // -1 is Activity.RESULT_OK, so a cancelled pick or a result without data ends the
        // coroutine with no change.
        if (resultCode == -1 && data != null) {
            val application: Application = viewModel.getApplication()
            if (MimeTypeUtils.isValid(application, data.data) == true) {
                val liveData = viewModel.vehicleRequestLiveData()
                val successPayload = liveData.value
                if (successPayload != null) {
                    successPayload.card = data.data
                }
                // Writing the same value back makes LiveData notify observers that the card
                // changed. This happens even when the value was null and nothing was set.
                liveData.value = liveData.value
            } else {
                CoroutineHelper.showSnackbar(viewModel.awaitStarted().requireActivity(), R.string.unsupported_type_error)
            }
        }
    }
}

/*
 * Snackbar action shown after the storage permission is refused. If the platform still allows a
 * rationale, it requests the same permissions again with the same request code, and the answer
 * returns to DocumentPickerFragment.onRequestPermissionsResult. Otherwise it opens this app's
 * system details settings in a new task, shows a toast with instructions and dismisses the picker.
 */
package app.receipts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cubber.tiimeexpress.R;

public class PermissionSettingsListener implements View.OnClickListener {
    public final DocumentPickerFragment fragment;
    public final String[] permissions;
    public final int requestCode;
    public final Activity activity;

    public PermissionSettingsListener(DocumentPickerFragment fragment,
                               String[] permissions, int requestCode, Activity activity) {
        this.fragment = fragment;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the first permission decides which branch runs; DocumentPickerFragment requests
        // exactly one.
        if (fragment.shouldShowRequestPermissionRationale(permissions[0])) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", activity.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

            Toast.makeText(activity, R.string.write_permission_settings_instructions,
                    Toast.LENGTH_SHORT).show();
            fragment.dismiss();
        }
    }
}

/*
 * Click handler that shows the Google Play services error dialog for the stored error code over
 * the given activity, with request code 0 and no cancel listener.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.gms.common.GoogleApiAvailability;
import com.lanretor.tiime.app.MainActivity;

public class DialogClickListener implements android.view.View.OnClickListener {
    public final int errorCode;
    public final GoogleApiAvailability dialogHelper;
    public final MainActivity activity;

    public DialogClickListener(MainActivity activity, GoogleApiAvailability dialogHelper, int errorCode){
        this.activity = activity;
        this.dialogHelper = dialogHelper;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(View v) {
        dialogHelper.showErrorDialogFragment(activity, errorCode, 0, (DialogInterface.OnCancelListener) null);
    }
}

package app.ui;

import android.content.DialogInterface;
import android.view.View;

import com.lanretor.tiime.app.MainActivity;

public class DialogClickListener implements android.view.View.OnClickListener {
    public final int errorCode;
    public final c.e.a.a.e.e_2 dialogHelper;
    public final MainActivity activity;

    public DialogClickListener(MainActivity activity, c.e.a.a.e.e_2 dialogHelper, int errorCode){
        this.activity = activity;
        this.dialogHelper = dialogHelper;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(View v) {
        // Shows the dialog for the stored error code in this activity, with no cancel listener.
        dialogHelper.a(activity, errorCode, 0, (DialogInterface.OnCancelListener) null);
    }
}

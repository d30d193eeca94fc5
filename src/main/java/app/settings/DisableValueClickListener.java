/*
 * Handles the low-balance dialog's disable button by reporting a null threshold through
 * LowBalanceDialog.disableValue.
 */
package app.settings;

import android.content.DialogInterface;

public class DisableValueClickListener implements DialogInterface.OnClickListener {
    public final LowBalanceDialog dialog;

    public DisableValueClickListener(LowBalanceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LowBalanceDialog.disableValue(this.dialog, null);
    }
}

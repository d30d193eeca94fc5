/*
 * Handles OK in the low-balance dialog. Empty input submits null, and input that parses submits
 * its amount. Input that does not parse puts an error on the field and keeps the dialog open. The
 * dialog is dismissed only after a value is submitted.
 */
package app.settings;

import android.text.TextUtils;
import android.view.View;

import com.cubber.tiimeexpress.R;

import java.math.BigDecimal;

public class SubmitValueClickListener implements View.OnClickListener {
    public final LowBalanceDialog dialog;

    public SubmitValueClickListener(LowBalanceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BigDecimal value = null;
        if (!TextUtils.isEmpty(LowBalanceDialog.getValueInput(dialog).getText())) {
            // A null from getValue means the text could not be parsed with the dialog's number
            // format.
            value = (BigDecimal) LowBalanceDialog.getValueInput(dialog).getValue();
            if (null == value) {
                LowBalanceDialog.getValueInput(dialog).setError(dialog.getString(R.string.invalid_field_format));
                LowBalanceDialog.getValueInput(dialog).requestFocus();
                return;
            }
        }

        LowBalanceDialog.submitValue(dialog, value);
        dialog.dismiss();
    }
}

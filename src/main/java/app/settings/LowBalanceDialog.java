/*
 * Dialog for editing the low-balance notification amount, which returns either an amount or null
 * through ResultDialogFragment.sendResult. It is built from arguments holding the current value.
 * OK goes to SubmitValueClickListener, which validates the input before sending. The neutral
 * disable button sends null through DisableValueClickListener, and Cancel sends nothing.
 */
package app.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.widget.NumberEditText;

import app.loader.ResultDialogFragment;
import app.ui.helpers.MoneyFormats;

import java.math.BigDecimal;

public class LowBalanceDialog extends ResultDialogFragment<BigDecimal>
        implements DialogInterface.OnShowListener {

    public NumberEditText valueInput;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.value_dialog, null);
        valueInput = view.findViewById(R.id.value);

        BigDecimal initialValue = (BigDecimal) getArguments().getSerializable("value");
        valueInput.setNumberFormat(MoneyFormats.createParsingFormat());
        // Signed input allows a negative amount to be entered.
        valueInput.setSigned(true);
        // The initial value is written only on first creation; after recreation the input keeps
        // whatever the user had typed.
        if (savedInstanceState == null && initialValue != null) {
            valueInput.setValue(initialValue);
            valueInput.selectAll();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog);
        builder.setTitle(R.string.balance_notifications);
        builder.setMessage(R.string.balance_notifications_message);
        // content view, no layout resource, no custom spacing
        builder.setView(view);
        // Given a null listener here and replaced in onShow, so invalid input keeps the dialog
        // open.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        // The neutral button keeps the default dismiss-on-click, so disabling closes the dialog
        // right after sending null.
        builder.setNeutralButton(R.string.disable, new DisableValueClickListener(this));

        Dialog dialog = builder.create();
        dialog.setOnShowListener(this);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AlertDialog alert = (AlertDialog) dialog;

        Button b = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new SubmitValueClickListener(this));
    }

    /**
     * Reports the threshold to the dialog's target, as sendResult does.
     */
    public void setResult(BigDecimal value) {
        sendResult(value);
    }

    public static NumberEditText getValueInput(LowBalanceDialog dialog) {
        return dialog.valueInput;
    }

    /**
     * disableValue and submitValue both end in setResult; only the value passed in differs.
     */
    public static void disableValue(LowBalanceDialog dialog, BigDecimal value) {
        dialog.setResult(value);
    }

    public static void submitValue(LowBalanceDialog dialog, BigDecimal value) {
        dialog.setResult(value);
    }
}

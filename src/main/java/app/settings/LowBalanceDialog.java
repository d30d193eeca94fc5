package app.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.cubber.tiimeexpress.R;
import com.wapplix.widget.NumberEditText;

import app.loader.ResultDialogFragment;
import app.ui.helpers.MoneyFormats;

import java.math.BigDecimal;

/**
 * Asks for the low-balance threshold; the result is a signed amount, or null for disabled.
 */
public class LowBalanceDialog extends ResultDialogFragment<BigDecimal>
        implements DialogInterface.OnShowListener {

    public NumberEditText valueInput;

    @Override
    public Dialog g(Bundle savedInstanceState) {
        View view = LayoutInflater.from(l()).inflate(R.layout.value_dialog, null);
        valueInput = view.findViewById(R.id.value);

        BigDecimal initialValue = (BigDecimal) h.getSerializable("value");
        valueInput.setNumberFormat(MoneyFormats.createParsingFormat());
        // Negative thresholds are allowed.
        valueInput.setSigned(true);
        // The initial value is applied only on first creation so a restored edit is not
        // overwritten after rotation.
        if (savedInstanceState == null && initialValue != null) {
            valueInput.setValue(initialValue);
            valueInput.selectAll();
        }

        b.c.a.n.a_2 builder = new b.c.a.n.a_2(l(), R.style.AppTheme_Dialog);
        builder.a(R.string.balance_notifications);
        builder.a.h = builder.a.a.getText(R.string.balance_notifications_message);
        // content view, no layout resource, no custom spacing
        builder.a.z = view;
        builder.a.y = 0;
        builder.a.E = false;
        // Re-bound in onShow so invalid input does not close the dialog.
        builder.c(android.R.string.ok, null);
        builder.a(android.R.string.cancel, null);
        builder.b(R.string.disable, new DisableValueClickListener(this));

        Dialog dialog = builder.a();
        dialog.setOnShowListener(this);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        b.c.a.n alert = (b.c.a.n) dialog;

        Button b = alert.a(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new SubmitValueClickListener(this));
    }

    public static NumberEditText getValueInput(LowBalanceDialog dialog) {
        return dialog.valueInput;
    }

    /**
     * Called with null from the disable button; shares setResult with submit.
     */
    public static void disableValue(LowBalanceDialog dialog, BigDecimal value) {
        dialog.setResult(value);
    }

    public static void submitValue(LowBalanceDialog dialog, BigDecimal value) {
        dialog.setResult(value);
    }
}

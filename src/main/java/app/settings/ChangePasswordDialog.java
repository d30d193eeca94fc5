/*
 * Dialog that changes one account's password after checking the three fields locally and then
 * sending the request to the server. The OK button's listener is swapped in onShow, so a failed
 * check leaves the dialog open. A passing check hands the update call to
 * TextHelper.applyStringResource. The call's outcome comes back through onResult, which closes the
 * dialog on success. On failure it maps known server error codes to errors on the relevant field
 * and shows a general error otherwise.
 */
package app.settings;

import android.accounts.Account;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import app.api.ApiClients;
import app.loader.CallFragment;
import app.loader.Result;
import app.text.TextHelper;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Settings;

import retrofit2.Call;
import shared.util.CoroutineHelper;

public class ChangePasswordDialog extends AppCompatDialogFragment implements DialogInterface.OnShowListener,
        CallFragment.CallResultListener {

    public EditText currentPassword;
    public EditText newPassword;
    public EditText confirmPassword;

    public static ChangePasswordDialog newInstance(Account account) {
        Bundle args = new Bundle();
        args.putParcelable("account", account);
        ChangePasswordDialog fragment = new ChangePasswordDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.edit_password_dialog, null);
        currentPassword = view.findViewById(R.id.current_password);
        newPassword = view.findViewById(R.id.new_password);
        confirmPassword = view.findViewById(R.id.new_password_confirm);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog);
        builder.setTitle(R.string.edit_password);
        // content view, no layout resource, no custom spacing
        builder.setView(view);
        builder.setNegativeButton(android.R.string.cancel, null);
        // A null listener here still lets AlertDialog dismiss on click; onShow replaces it with a
        // plain view listener, which does not dismiss.
        builder.setPositiveButton(android.R.string.ok, null);

        Dialog dialog = builder.create();
        dialog.setOnShowListener(this);
        // Opens the soft keyboard together with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AlertDialog alert = (AlertDialog) dialog;
        // getButton only returns the button once the dialog has been shown, which is why this is
        // done here and not in onCreateDialog.
        Button b = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new PasswordSubmitClickListener(this));
    }

    /**
     * Checks the fields in order and stops at the first failure, with focus on the failing field.
     * For example, current "a", new "x" and confirm "y" fail at the mismatch check: both new
     * fields are cleared and no request is sent.
     */
    public static void validateAndSubmit(ChangePasswordDialog dialog) {
        String current = dialog.currentPassword.getText().toString();
        if (TextUtils.isEmpty(current)) {
            dialog.currentPassword.setError(dialog.getString(R.string.required_field));
            dialog.currentPassword.requestFocus();
            return;
        }

        // Cleared only after the current password passes, so a stale error from an earlier attempt
        // disappears.
        dialog.currentPassword.setError(null);

        String password = dialog.newPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            dialog.newPassword.setError(dialog.getString(R.string.required_field));
            dialog.newPassword.requestFocus();
            return;
        } else if (!password.equals(dialog.confirmPassword.getText().toString())) {
            dialog.newPassword.setError(dialog.getString(R.string.passwords_mismatch));
            dialog.newPassword.requestFocus();
            dialog.confirmPassword.setText("");
            dialog.newPassword.setText("");
            return;
        }

        dialog.newPassword.setError(null);

        // The account comes from the arguments set in newInstance, so the dialog must be created
        // through it.
        Account account = dialog.getArguments().getParcelable("account");
        Call<Settings> call = ApiClients.getApiService(dialog.getContext(), account)
                .updatePassword(password, current);

        TextHelper.applyStringResource(dialog, R.string.update_progress, call, dialog,
                "edit_task");
    }

    @Override
    public void onResult(Fragment fragment, Object result) {
        // get returns normally on success and throws the request's failure otherwise.
        Result<Object> updated = (Result<Object>) result;
        try {
            updated.get();
            dismiss();
        } catch (Exception e) {
            // A null code or any code other than the two handled here falls through to the general
            // error below.
            String code = CoroutineHelper.errorCode(e);
            if (code != null) {
                switch (code) {
                    case "invalidCurrentPassword":
                        currentPassword.setError(getString(R.string.invalid_authentication));
                        currentPassword.requestFocus();
                        // Selecting the text lets the next keystroke replace the rejected
                        // password.
                        currentPassword.selectAll();
                        return;
                    case "invalidPassword":
                        newPassword.setError(getString(R.string.invalid_field_format));
                        newPassword.setText("");
                        confirmPassword.setText("");
                        newPassword.requestFocus();
                        return;
                }
            }

            CoroutineHelper.showError(this, e, R.string.login_failed);
        }
    }
}

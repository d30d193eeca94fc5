/*
 * Runs validateAndSubmit on the change-password dialog when OK is clicked, instead of letting the
 * dialog close on its own.
 */
package app.settings;

import android.view.View;

public class PasswordSubmitClickListener implements View.OnClickListener {
    public final ChangePasswordDialog dialog;

    public PasswordSubmitClickListener(ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ChangePasswordDialog.validateAndSubmit(dialog);
    }
}

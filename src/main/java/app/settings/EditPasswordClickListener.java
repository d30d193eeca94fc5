/*
 * Opens the change-password dialog for one account when its preference is tapped, showing it on
 * the settings fragment's fragment manager under the tag edit_password. Returning true marks the
 * click as handled.
 */
package app.settings;

import android.accounts.Account;

import androidx.preference.Preference;

import com.lanretor.tiime.app.settings.SettingsActivity;

public class EditPasswordClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.AccountSettingsFragment activity;
    public final Account account;

    public EditPasswordClickListener(SettingsActivity.AccountSettingsFragment activity, Account account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ChangePasswordDialog.newInstance(account)
                .show(activity.getFragmentManager(), "edit_password");
        return true;
    }
}

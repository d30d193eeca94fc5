/*
 * Starts a logout request for one account when its preference is tapped. The call runs in a
 * CallFragment that is shown on the settings fragment under logout_task, with a logout progress
 * message. The account is put in that fragment's arguments under the key account, so the result
 * handler can read it back.
 */
package app.settings;

import android.accounts.Account;
import android.os.Bundle;

import androidx.preference.Preference;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.settings.SettingsActivity;

import app.api.ApiClients;
import app.loader.CallFragment;

import retrofit2.Call;

public class LogoutClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.AccountSettingsFragment activity;
    public final Account account;

    public LogoutClickListener(SettingsActivity.AccountSettingsFragment activity, Account account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Call<Void> call =
                ApiClients.getApiService(activity.getContext(), account).logout();

        CallFragment fragment =
                CallFragment.newInstance(call, activity.getString(R.string.logout_progress));
        Bundle args = new Bundle();
        args.putParcelable("account", account);
        fragment.setArguments(args);
        fragment.show(activity, "logout_task");
        return true;
    }
}

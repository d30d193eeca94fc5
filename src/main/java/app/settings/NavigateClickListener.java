/*
 * Passes the activity that hosts the settings fragment to CoroutineHelper.handleMissingAccount
 * when the preference is tapped, and reports the click as handled.
 */
package app.settings;

import androidx.preference.Preference;

import shared.util.CoroutineHelper;

import com.lanretor.tiime.app.settings.SettingsActivity;

public class NavigateClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.AccountSettingsFragment activity;

    public NavigateClickListener(SettingsActivity.AccountSettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        CoroutineHelper.handleMissingAccount(activity.getActivity());
        return true;
    }
}

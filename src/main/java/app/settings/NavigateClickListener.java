package app.settings;

import androidx.preference.Preference;

import b.B.Q;

import com.lanretor.tiime.app.settings.SettingsActivity;

/**
 * Passes the hosting activity to a helper when the preference is tapped.
 */
public class NavigateClickListener implements Preference.d_2 {
    public final SettingsActivity.AccountSettingsFragment activity;

    public NavigateClickListener(SettingsActivity.AccountSettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(Preference preference) {
        Q.b(activity.h());
        // True marks the click as handled.
        return true;
    }
}

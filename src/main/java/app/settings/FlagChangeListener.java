/*
 * Copies a switch preference's new boolean value into the shared MoneyFormats.maskDigits flag and
 * accepts the change. The fragment passed to the constructor is not kept.
 */
package app.settings;

import androidx.preference.Preference;

import com.lanretor.tiime.app.settings.SettingsActivity;

import app.ui.helpers.MoneyFormats;

public class FlagChangeListener implements Preference.OnPreferenceChangeListener {
    public FlagChangeListener(SettingsActivity.AccountSettingsFragment activity) {}

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        MoneyFormats.maskDigits = (Boolean) newValue;
        return true;
    }
}

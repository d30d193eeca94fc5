package app.settings;

import android.os.Bundle;

import androidx.preference.Preference;

import com.lanretor.tiime.model.Settings;

import java.math.BigDecimal;

/**
 * Opens the threshold dialog seeded with the current value; a null value shows an empty field.
 */
public class LowBalanceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsLoaderCallbacks callbacks;
    public final Settings settings;

    public LowBalanceClickListener(SettingsLoaderCallbacks callbacks, Settings settings) {
        this.callbacks = callbacks;
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        BigDecimal value = settings.getLowBalanceNotifications();
        LowBalanceDialog dialog = new LowBalanceDialog();
        Bundle args = new Bundle();
        args.putSerializable("value", value);
        // The account travels with the dialog so its result can be applied to the right account.
        args.putParcelable("account", callbacks.account);
        dialog.setArguments(args);
        dialog.showAsTarget(callbacks.activity, "low_balance_dialog");
        return true;
    }
}

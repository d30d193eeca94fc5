/*
 * Sends the new state of the pending-invoice notification switch for the bound account, passing
 * null for the other two updateSettings arguments. The call runs in a CallFragment with no
 * progress title under update_task. Returning true lets the switch show the new state at once,
 * before the call finishes.
 */
package app.settings;

import androidx.preference.Preference;

import app.api.ApiClients;
import app.loader.CallFragment;

import com.lanretor.tiime.model.Settings;

import retrofit2.Call;

public class PendingInvoicesChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsLoaderCallbacks callbacks;

    public PendingInvoicesChangeListener(SettingsLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = (boolean) newValue;
        Call<Settings> update = ApiClients.getApiService(callbacks.context, callbacks.account)
                .updateSettings(null, enabled, null);
        CallFragment.newInstance(update, (String) null)
                .show(callbacks.activity, "update_task");
        return true;
    }
}

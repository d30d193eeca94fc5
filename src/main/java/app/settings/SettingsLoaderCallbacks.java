/*
 * Loads one account's settings and binds them onto that account's preference group in the settings
 * fragment. On success it sets up the two notification switches and the low-balance entry. It
 * attaches listeners that hold this object, so they can reach the fragment, the context and the
 * account. On failure it shows a settings error on the fragment.
 */
package app.settings;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.Loader;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.settings.SettingsActivity;
import com.lanretor.tiime.model.Settings;

import app.ui.helpers.MoneyFormats;
import androidx.preference.PreferenceScreen;

public class SettingsLoaderCallbacks extends SettingsLoader.Base {
    public final SettingsActivity.AccountSettingsFragment activity;
    public final Context context;
    public final Account account;

    public SettingsLoaderCallbacks(SettingsActivity.AccountSettingsFragment activity, Context context,
            Account account) {
        this.activity = activity;
        this.context = context;
        this.account = account;
    }

    @Override
    public Loader<Settings> onCreateLoader(int id, Bundle args) {
        return new SettingsLoader(context, account);
    }

    @Override
    public void onSuccess(Loader<Settings> loader, Settings result) {
        // The fragment's map must already hold a group for this account, or the lookups below have
        // no group to search.
        PreferenceGroup modules =
                SettingsActivity.AccountSettingsFragment.getAccountGroups(activity).get(account);

        SwitchPreference annotationNotifications =
                modules.findPreference("annotation_notifications");
        // A null value from the server disables the switch and leaves it unchecked, and the &&
        // keeps a null Boolean from being unboxed. For example, null gives disabled and unchecked,
        // false gives enabled and unchecked, and true gives enabled and checked.
        boolean annotationNotificationsEnabled = result.getPendingTransactionNotifications() != null;
        annotationNotifications.setEnabled(annotationNotificationsEnabled);
        annotationNotifications.setChecked(annotationNotificationsEnabled && result.getPendingTransactionNotifications());
        annotationNotifications.setOnPreferenceChangeListener(new PendingTransactionsChangeListener(this));

        SwitchPreference invoicesNotifications =
                modules.findPreference("invoices_notifications");
        // A hidden invoice switch is left as it was and gets no listener.
        if (invoicesNotifications.isVisible()) {
            boolean invoicesNotificationsEnabled = result.getPendingInvoiceNotifications() != null;
            invoicesNotifications.setEnabled(invoicesNotificationsEnabled);
            invoicesNotifications.setChecked(invoicesNotificationsEnabled && result.getPendingInvoiceNotifications());
            invoicesNotifications.setOnPreferenceChangeListener(new PendingInvoicesChangeListener(this));
        }

        Preference balanceNotifications = modules.findPreference("balance_notifications");
        // A null threshold shows "disabled" as its summary.
        balanceNotifications.setSummary(result.getLowBalanceNotifications() != null ?
                (CharSequence) MoneyFormats.formatAmount(result.getLowBalanceNotifications()) :
                (CharSequence) activity.getString(R.string.disabled));
        // The listener captures this result, so the dialog opens with the threshold from the most
        // recent load.
        balanceNotifications.setOnPreferenceClickListener(new LowBalanceClickListener(this, result));
    }

    @Override
    public void onError(Loader<Settings> loader, Exception e) {
        CoroutineHelper.showError(activity, e, R.string.settings_error);
    }
}

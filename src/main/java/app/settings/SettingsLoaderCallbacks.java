package app.settings;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import b.B.Q;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.settings.SettingsActivity;
import com.lanretor.tiime.model.Settings;

import app.ui.helpers.MoneyFormats;

/**
 * Fills one account's notification preferences from loaded settings and wires their change
 * handlers.
 */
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
    public b.s.b.a_2<Settings> onCreateLoader(int id, Bundle args) {
        return new SettingsLoader(context, account);
    }

    @Override
    public void onSuccess(b.s.b.a_2<Settings> loader, Settings result) {
        PreferenceScreen modules =
                SettingsActivity.AccountSettingsFragment.getAccountGroups(activity).get(account);

        SwitchPreference annotationNotifications =
                (SwitchPreference) modules.c((CharSequence) "annotation_notifications");
        // A null setting means the server does not offer it, so the switch is disabled and shown
        // off.
        boolean annotationNotificationsEnabled = result.getPendingTransactionNotifications() != null;
        annotationNotifications.d(annotationNotificationsEnabled);
        annotationNotifications.f(annotationNotificationsEnabled && result.getPendingTransactionNotifications());
        annotationNotifications.a(new PendingTransactionsChangeListener(this));

        SwitchPreference invoicesNotifications =
                (SwitchPreference) modules.c((CharSequence) "invoices_notifications");
        // Only touched when this preference is visible, which this screen may not always be.
        if (invoicesNotifications.w()) {
            boolean invoicesNotificationsEnabled = result.getPendingInvoiceNotifications() != null;
            invoicesNotifications.d(invoicesNotificationsEnabled);
            invoicesNotifications.f(invoicesNotificationsEnabled && result.getPendingInvoiceNotifications());
            invoicesNotifications.a(new PendingInvoicesChangeListener(this));
        }

        Preference balanceNotifications = modules.c((CharSequence) "balance_notifications");
        // A null threshold both disables the row and shows "disabled" as its summary.
        balanceNotifications.d(result.getLowBalanceNotifications() != null);
        balanceNotifications.a(result.getLowBalanceNotifications() != null ?
                (CharSequence) MoneyFormats.formatAmount(result.getLowBalanceNotifications()) :
                (CharSequence) activity.a(R.string.disabled));
        // The listener keeps this result, so the dialog opens with the value from the latest load.
        balanceNotifications.a(new LowBalanceClickListener(this, result));
    }

    @Override
    public void onError(b.s.b.a_2<Settings> loader, Exception e) {
        Q.a(activity, e, R.string.settings_error);
    }
}

/*
 * Loads the bank journals and shows their combined balance on the dashboard's accounts balance
 * button. onCreateLoader builds the loader for the fragment's context, onSuccess sums the balances
 * and updates the button, and onError reports the failure through the shared error helper.
 */
package app.dashboard;

import android.os.Bundle;

import androidx.core.widget.TextViewCompat;

import androidx.loader.content.Loader;

import app.banking.ui.JournalsLoader;
import app.ui.helpers.MoneyFormats;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Journal;
import com.lanretor.tiime.model.JournalsList;

import java.math.BigDecimal;

public class JournalsLoaderCallbacks extends JournalsLoader.Callbacks {
    public final DashboardFragment fragment;

    public JournalsLoaderCallbacks(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<JournalsList> onCreateLoader(int id, Bundle args) {
        return new JournalsLoader(fragment.getContext(), 1);
    }

    @Override
    public void onSuccess(Loader<JournalsList> loader, JournalsList data) {
        // Example: balances of 100 and -30 give a total of 70 with the warning set, since any
        // negative balance sets it.
        BigDecimal totalBalance = BigDecimal.ZERO;
        boolean warning = false;
        for (Journal journal: data.getJournals()) {
            totalBalance = totalBalance.add(journal.getBalance());
            if (journal.getBalance().signum() < 0) {
                warning = true;
            }
        }
        DashboardFragment.getAccountsBalanceButton(fragment).setText(fragment.getString(R.string.accounts_balance_format, MoneyFormats.formatWhole(totalBalance)));
        // Passing 0 as the end drawable clears a warning left by an earlier load.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(DashboardFragment.getAccountsBalanceButton(fragment), 0, 0, warning ? R.drawable.indicator_warning : 0, 0);
    }

    @Override
    public void onError(Loader<JournalsList> loader, Exception ex) {
        CoroutineHelper.showError(fragment, ex, null);
    }
}

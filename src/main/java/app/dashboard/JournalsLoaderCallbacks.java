package app.dashboard;

import android.os.Bundle;

import app.banking.ui.JournalsLoader;
import app.ui.helpers.MoneyFormats;

import b.B.Q;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Journal;
import com.lanretor.tiime.model.JournalsList;

import java.math.BigDecimal;

/**
 * Sums the balance of every journal and marks the total with a warning icon if any single account
 * is negative, even when the total is positive.
 */
public class JournalsLoaderCallbacks extends JournalsLoader.Callbacks {
    public final DashboardFragment fragment;

    public JournalsLoaderCallbacks(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public b.s.b.a_2 onCreateLoader(int id, Bundle args) {
        // Builds the loader with argument 1.
        return new JournalsLoader(fragment.l(), 1);
    }

    @Override
    public void onLoadSuccess(b.s.b.a_2<JournalsList> loader, JournalsList data) {
        BigDecimal totalBalance = BigDecimal.ZERO;
        boolean warning = false;
        for (Journal journal: data.getJournals()) {
            // Adding BigDecimal values exactly avoids rounding drift. Example: 100.50 + (-20.25)
            // gives 80.25 and sets the warning.
            totalBalance = totalBalance.add(journal.getBalance());
            if (journal.getBalance().signum() < 0) {
                warning = true;
            }
        }
        DashboardFragment.getBalanceView(fragment).setText(fragment.a(R.string.accounts_balance_format, MoneyFormats.formatWhole(totalBalance)));
        // A resource id of 0 clears that side's drawable, so the warning disappears once no
        // balance is negative.
        a.a.a.a.c_2.a(DashboardFragment.getBalanceView(fragment), 0, 0, warning ? R.drawable.indicator_warning : 0, 0);
    }

    @Override
    public void onLoadError(b.s.b.a_2<JournalsList> loader, Exception ex) {
        Q.a(fragment, ex, null);
    }
}

package app.dashboard;

import android.view.View;

import com.lanretor.tiime.model.Transaction;

/**
 * Opens the given transaction by id through the fragment; the two extra arguments are null.
 */
public class TransactionOpenListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final Transaction transaction;

    public TransactionOpenListener(DashboardFragment fragment, Transaction transaction) {
        this.fragment = fragment;
        this.transaction = transaction;
    }

    @Override
    public void onClick(View v) {
        DashboardFragment.startTransactionUpdate(fragment, transaction.getId(), null, null);
    }
}

/*
 * Opens the full transaction screen on a long press of a transaction card, reaching the fragment
 * through the holder's adapter.
 */
package app.dashboard;

import android.view.View;

import com.lanretor.tiime.app.banking.TransactionFragment;
import com.lanretor.tiime.model.Transaction;

public class TransactionLongClickListener implements View.OnLongClickListener {

    public final Transaction transaction;
    public final DashboardAdapter.TransactionViewHolder owner;

    public TransactionLongClickListener(DashboardAdapter.TransactionViewHolder owner, Transaction transaction) {
        this.owner = owner;
        this.transaction = transaction;
    }

    @Override
    public boolean onLongClick(View v) {
        DashboardFragment fragment = (DashboardFragment) owner.getAdapter().listener;
        fragment.startActivity(TransactionFragment.Activity.createIntent(fragment.getContext(), transaction));
        // Returning true consumes the press, so the card's tap handler does not also run.
        return true;
    }
}

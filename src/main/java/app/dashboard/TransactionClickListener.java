/*
 * Implements the two-step tap on a transaction card: a first tap selects and expands it, and a tap
 * on the already selected card opens the label picker.
 */
package app.dashboard;

import android.view.View;

import com.lanretor.tiime.app.banking.annotation.LabelPickerFragment;
import com.lanretor.tiime.model.Transaction;

public class TransactionClickListener implements View.OnClickListener {

    /**
     * Captured when the card was bound, not read at click time.
     */
    public final boolean selected;
    public final Transaction transaction;
    public final DashboardAdapter.TransactionViewHolder owner;

    public TransactionClickListener(DashboardAdapter.TransactionViewHolder owner, boolean selected, Transaction transaction) {
        this.owner = owner;
        this.selected = selected;
        this.transaction = transaction;
    }

    @Override
    public void onClick(View v) {
        if (selected) {
            DashboardFragment fragment = (DashboardFragment) owner.getAdapter().listener;
            fragment.startActivityForResult(LabelPickerFragment.Activity.createIntent(fragment.getContext(), transaction, true), 0);
        } else {
            // Every row is rebound so the previous selection collapses and this card expands.
            owner.getAdapter().selectedPosition = owner.getAdapterPosition();
            // notify the observers that the data set changed
            owner.getAdapter().notifyDataSetChanged();
        }
    }
}

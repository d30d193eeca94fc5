/*
 * Click handler for a transaction row that forwards the row's Transaction to the adapter's
 * actions, cast to TransactionActions.
 */
package app.client.timeline;

import android.view.View;

import com.lanretor.tiime.model.Transaction;

public class TransactionClickListener implements View.OnClickListener {
    public final TimelineAdapter.TimelineActions actions;
    public final TransactionItem item;

    public TransactionClickListener(TimelineAdapter.TransactionViewHolder entryViewHolder, TimelineAdapter.TimelineActions actions, TransactionItem invoiceItem) {
        this.actions = actions;
        this.item = invoiceItem;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when the adapter has no actions set.
        if (actions != null) {
            Transaction transaction = item.transaction;
            ((TransactionActions) actions).onTransactionClick(transaction);
        }
    }
}

/*
 * Timeline row wrapping one Transaction; its type selects the transaction row layout and binding
 * in the adapter.
 */
package app.client.timeline;

import com.lanretor.tiime.model.Transaction;

public class TransactionItem extends EntryItem {

    public Transaction transaction;

    public TransactionItem(Transaction transaction, boolean firstInGroup) {
        super(firstInGroup);
        this.transaction = transaction;
    }

    @Override
    public int getType() {
        return TimelineItem.TYPE_ENTRY_TRANSACTION;
    }
}

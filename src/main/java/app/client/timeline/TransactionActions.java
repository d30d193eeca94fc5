/*
 * Action handler set on the timeline adapter; it exposes the owning fragment to invoice clicks and
 * receives transaction clicks.
 */
package app.client.timeline;

import com.lanretor.tiime.app.clients.timeline.ClientTimelineFragment;
import com.lanretor.tiime.model.Transaction;

public class TransactionActions implements TimelineAdapter.TimelineActions {
    public final ClientTimelineFragment fragment;

    public TransactionActions(ClientTimelineFragment fragment) {
        this.fragment = fragment;
    }

    public void onTransactionClick(Transaction transaction) {
    }
}

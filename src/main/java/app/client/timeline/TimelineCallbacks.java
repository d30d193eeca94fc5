/*
 * Receives the client timeline load result and turns it into adapter rows for
 * ClientTimelineFragment. onCreateLoader starts a TimelineLoader for the fragment's client. On
 * success the refresh spinner stops and the entry list is flattened into a header, group balance
 * rows and entry rows, which replace the adapter's list; a null timeline leaves the list as it
 * was. On error the spinner stops and the error is shown.
 */
package app.client.timeline;

import android.os.Bundle;

import androidx.loader.content.Loader;

import shared.util.CoroutineHelper;

import com.lanretor.tiime.app.clients.timeline.ClientTimelineFragment;
import com.lanretor.tiime.model.Entry;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.Timeline;
import com.lanretor.tiime.model.Transaction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TimelineCallbacks extends TimelineLoader.Callbacks {
    public final ClientTimelineFragment fragment;

    public TimelineCallbacks(ClientTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Loader<Timeline> loader, Timeline timeline) {
        ClientTimelineFragment.getRefreshLayout(fragment).setRefreshing(false);

        if (timeline != null) {
            // The header shows the first entry's post balance, or zero when there are no entries.
            List<TimelineItem> items = new ArrayList<>();
            //add header row with first balance
            items.add(timeline.getTimeline().size() > 0 ? new HeaderItem(timeline.getTimeline().get(0).getPostBalance()) : new HeaderItem(new BigDecimal(0)));
            Entry lastEntry = null;
            // Entries are grouped by runs of the same kind. Example: invoice, invoice, transaction
            // gives header, balance, invoice (first), invoice, balance, transaction (first).
            for (int i = 0; i < timeline.getTimeline().size(); i++) {
                Entry entry = timeline.getTimeline().get(i);

                boolean newGroup = false;

                //add new balance row if this entry is first of a new group
                if (lastEntry == null || !lastEntry.getKind().equals(entry.getKind())) {
                    // The group row takes the opening entry's balance and date, and its third
                    // argument records whether the group holds invoices or transactions.
                    items.add(new BalanceItem(entry.getPostBalance(), entry.getDate(), entry instanceof Invoice ? TimelineItem.TYPE_ENTRY_INVOICE : TimelineItem.TYPE_ENTRY_TRANSACTION));
                    newGroup = true;
                }
                EntryItem entryItem;
                if (entry instanceof Invoice) {
                    Invoice invoice = (Invoice) entry;
                    entryItem = new InvoiceItem(invoice, newGroup);
                } else {
                    // Any entry that is not an Invoice is treated as a Transaction.
                    Transaction transaction = (Transaction) entry;
                    entryItem = new TransactionItem(transaction, newGroup);
                }
                items.add(entryItem);
                lastEntry = entry;
            }
            ClientTimelineFragment.getAdapter(fragment).items = items;
            ClientTimelineFragment.getAdapter(fragment).notifyDataSetChanged();
        }

    }

    @Override
    public void onError(Loader<Timeline> loader, Exception e) {
        ClientTimelineFragment.getRefreshLayout(fragment).setRefreshing(false);
        CoroutineHelper.showError(fragment, e, null);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new TimelineLoader(fragment.getContext(), ClientTimelineFragment.getClient(fragment).getId());
    }

}

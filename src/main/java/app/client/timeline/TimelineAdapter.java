/*
 * RecyclerView adapter that turns the flat TimelineItem list into rows of four kinds: header,
 * group balance, invoice and transaction. Each item's type constant is its view type, so
 * onCreateViewHolder inflates the matching data-bound layout and onBindViewHolder casts the same
 * item and holder back by that constant. Invoice and transaction rows get a fresh click listener
 * on each bind, carrying the shared actions object and the bound item. The list and actions are
 * public fields set from outside; TimelineCallbacks replaces the list and calls
 * notifyDataSetChanged.
 */
package app.client.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import shared.util.CoroutineHelper;

import app.ui.binding.AbstractInvoiceBinding;
import app.ui.binding.AbstractPaymentBinding;
import app.ui.binding.AbstractTransactionBinding;
import app.ui.binding.ListItemBinding;

import com.cubber.tiimeexpress.R;

import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter {

    /**
     * May be null before the first load; getItemCount then reports zero rows.
     */
    public List<TimelineItem> items;
    public TimelineActions actions;

    @Override
    public int getItemViewType(int position) {
        // Returning the item's own type keeps view types and the switch cases below in step.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each type maps to one layout and holder pair; any other type value returns null.
        switch (viewType) {
            case TimelineItem.TYPE_HEADER: {
                AbstractPaymentBinding binding = DataBindingUtil.inflate(inflater, R.layout.client_timeline_header_row, parent, false);
                return new HeaderViewHolder(binding);
            }
            case TimelineItem.TYPE_ENTRIES_GROUP: {
                ListItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.client_timeline_balance_row, parent, false);
                return new BalanceViewHolder(binding);
            }
            case TimelineItem.TYPE_ENTRY_INVOICE: {
                AbstractInvoiceBinding binding = DataBindingUtil.inflate(inflater, R.layout.client_timeline_invoice_row, parent, false);
                return new InvoiceViewHolder(binding);
            }
            case TimelineItem.TYPE_ENTRY_TRANSACTION: {
                AbstractTransactionBinding binding = DataBindingUtil.inflate(inflater, R.layout.client_timeline_transaction_row, parent, false);
                return new TransactionViewHolder(binding);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts hold only because the holder was created for this same item type through
        // getItemViewType.
        TimelineItem item = items.get(position);
        switch (item.getType()) {
            case TimelineItem.TYPE_HEADER: {
                HeaderViewHolder balanceViewHolder = (HeaderViewHolder) holder;
                HeaderItem balanceItem = (HeaderItem)item;
                balanceViewHolder.binding.setPayment(balanceItem);
                break;
            }
            case TimelineItem.TYPE_ENTRIES_GROUP: {
                BalanceViewHolder balanceViewHolder = (BalanceViewHolder) holder;
                BalanceItem balanceItem = (BalanceItem)item;
                balanceViewHolder.binding.setItem(balanceItem);
                // executePendingBindings applies the new values at once instead of on the next
                // frame, so the row is measured with this item's data.
                balanceViewHolder.binding.executePendingBindings();
                break;
            }
            case TimelineItem.TYPE_ENTRY_INVOICE: {
                InvoiceViewHolder entryViewHolder = (InvoiceViewHolder)holder;
                InvoiceItem invoiceItem = (InvoiceItem)item;
                // A new listener per bind means a recycled row always opens the item it now shows.
                entryViewHolder.binding.getRoot().setOnClickListener(new InvoiceClickListener(entryViewHolder, actions, invoiceItem));
                entryViewHolder.binding.setInvoice(invoiceItem);
                entryViewHolder.binding.executePendingBindings();
                // Set after binding; the status icon's drawable level comes from the invoice
                // status through CoroutineHelper.statusLevel.
                entryViewHolder.statusIcon.setImageLevel(CoroutineHelper.statusLevel(invoiceItem.invoice.getStatus()));
                break;
            }
            case TimelineItem.TYPE_ENTRY_TRANSACTION: {
                TransactionViewHolder entryViewHolder = (TransactionViewHolder)holder;
                TransactionItem transactionItem = (TransactionItem)item;
                entryViewHolder.binding.getRoot().setOnClickListener(new TransactionClickListener(entryViewHolder, actions, transactionItem));
                entryViewHolder.binding.setTransaction(transactionItem);
                entryViewHolder.binding.executePendingBindings();
                break;
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public AbstractPaymentBinding binding;

        public HeaderViewHolder(AbstractPaymentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }
    }

    public static class BalanceViewHolder extends RecyclerView.ViewHolder {
        public ListItemBinding binding;

        public BalanceViewHolder(ListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class InvoiceViewHolder extends RecyclerView.ViewHolder {
        public AbstractInvoiceBinding binding;
        public ImageView statusIcon;

        public InvoiceViewHolder(AbstractInvoiceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The status ImageView is looked up once here so each bind only sets its level.
            statusIcon = (ImageView) itemView.findViewById(R.id.status);
        }
    }

    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        public AbstractTransactionBinding binding;

        public TransactionViewHolder(AbstractTransactionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Has no methods; the click listeners cast it to TransactionActions to reach the fragment and
     * handlers.
     */
    public interface TimelineActions {
    }
}

/*
 * Shows the lines of an invoice as data-bound card rows and keeps each line's amount, quantity and
 * unit price consistent while the user types. onCreateViewHolder attaches text watchers, and
 * unitPriceMode decides which fields get them. Each watched edit updates the row's item and then
 * asks the host fragment to recompute and rebind the invoice totals. bindRow raises the shared
 * updating flag around each binding pass, so text written by the binding is not taken for user
 * input. Rows are dragged through a touch helper whose callback is also used by the swipe checks
 * of the row touch listeners.
 */
package app.invoice.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.recycler.BindingViewHolder;
import app.sections.ItemListAdapter;
import app.ui.helpers.MoneyFormats;
import app.ui.binding.InvoiceItemBinding;
import com.lanretor.tiime.model.InvoiceBase;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import shared.util.CoroutineHelper;

public class InvoiceItemsAdapter extends ItemListAdapter<InvoiceBase.Item> {

    /**
     * The touch helper's callback, kept for the swipe checks of SwipeStartListener.
     */
    public final ItemMoveCallback touchCallback = new ItemMoveCallback(this, 3, 32);
    public final ItemTouchHelper touchHelper = new ItemTouchHelper(
            touchCallback);
    public final ItemsHost host;
    /**
     * When true, quantity and unit price are typed and the amount is derived from them; when
     * false, the amount is typed directly.
     */
    public boolean unitPriceMode;
    /**
     * Handed to each row's editable binding variable every time the row is bound.
     */
    public boolean enabled;
    /**
     * True only while bindRow runs; the watchers ignore any text change made during that time.
     */
    public boolean updating;

    /**
     * The host must in fact be an InvoiceEditorFragment2, because AmountTextWatcher casts it to
     * that type on the first edit.
     */
    public interface ItemsHost {
    }

    /**
     * Recomputes one row's item and then the invoice totals after a watched field changes;
     * onCreateViewHolder decides which fields get it.
     */
    private class AmountTextWatcher implements TextWatcher {

        public final InvoiceItemBinding binding;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!updating) {
                InvoiceBase.Item item = binding.item;
                // Example: unit price 12.50 and quantity 3 give amount 37.50, which is written
                // back into the amount view; if either value is still null, nothing is derived.
                if (unitPriceMode) {
                    if (item.getQuantity() != null && item.getUnitPrice() != null) {
                        item.setAmount(
                                item.getUnitPrice().multiply(item.getQuantity()));
                        binding.amountField.setValue(item.getAmount());
                    }
                } else {
                    // In amount mode a line counts as one unit priced at its amount, so amount 40
                    // becomes quantity 1 at unit price 40.
                    item.setQuantity(BigDecimal.ONE);
                    item.setUnitPrice(item.getAmount());
                }
                InvoiceEditorFragment2 invoiceHost = (InvoiceEditorFragment2) host;
                InvoiceBase invoice = invoiceHost.binding.invoice;
                // Totals are recomputed, and the invoice is set again on the binding, only while
                // the host reports the invoice as editable.
                if (invoiceHost.isEditable(invoice)) {
                    CoroutineHelper.updateTotals(invoice);
                    invoiceHost.binding.setInvoice(invoice);
                }
            }
        }

        public AmountTextWatcher(InvoiceItemBinding binding) {
            this.binding = binding;
        }
    }

    public ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return InvoiceItemBinding.inflate(inflater, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BindingViewHolder<InvoiceItemBinding> holder = new BindingViewHolder<>((InvoiceItemBinding) createBinding(LayoutInflater.from(parent.getContext()), parent, viewType));
        // Runs the first binding pass now, so the binding's own watchers come before the ones
        // added below and have updated the item when those run.
        holder.binding.executePendingBindings();
        // Keeps the holder out of the recycled pool, so the watchers added below stay tied to the
        // view they were made for.
        holder.setIsRecyclable(false);
        holder.binding.handle.setOnTouchListener(new RowTouchListener(InvoiceItemsAdapter.this, parent, holder));
        holder.binding.amount.setNumberFormat(MoneyFormats.createParsingFormat());
        holder.binding.amount.setSigned(true);
        final EditText amountField;
        final AmountTextWatcher amountTextWatcher;
        // Watchers are chosen only once per holder, from unitPriceMode at creation. In this mode
        // the unit price and quantity fields each get a watcher and the amount field gets none.
        if (unitPriceMode) {
            holder.binding.unitPrice.setNumberFormat(MoneyFormats.createParsingFormat());
            holder.binding.unitPrice.setSigned(true);
            holder.binding.unitPrice.addTextChangedListener(new AmountTextWatcher(holder.binding));
            // Quantities are parsed in the default locale to BigDecimal, with at most two fraction
            // digits.
            DecimalFormat fmt = (DecimalFormat) DecimalFormat.getNumberInstance();
            fmt.setMaximumFractionDigits(2);
            fmt.setParseBigDecimal(true);
            holder.binding.quantity.setNumberFormat(fmt);
            amountField = holder.binding.quantity;
            amountTextWatcher = new AmountTextWatcher(holder.binding);
        } else {
            // The hidden quantity and unit price fields still hand their bound values back as
            // BigDecimal.
            holder.binding.unitPrice.setNumberFormat(MoneyFormats.createParsingFormat());
            holder.binding.quantity.setNumberFormat(MoneyFormats.createParsingFormat());
            amountField = holder.binding.amount;
            amountTextWatcher = new AmountTextWatcher(holder.binding);
        }
        amountField.addTextChangedListener(amountTextWatcher);
        return holder;
    }

    public synchronized void bindRow(BindingViewHolder<InvoiceItemBinding> holder, int position) {
        // Raised before binding so that text the binding writes into watched fields does not
        // trigger a recompute. Because the method is synchronized, two binding passes cannot
        // interleave the flag.
        updating = true;
        bindItem(holder, items.get(position));
        CoroutineHelper.applyCardStyle(this, (CardView) holder.itemView, position, 1);
        updating = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindRow((BindingViewHolder<InvoiceItemBinding>) viewHolder, position);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, InvoiceBase.Item item) {
        InvoiceItemBinding binding = ((BindingViewHolder<InvoiceItemBinding>) holder).binding;
        bindData(binding, item);
        // Applies the new values at once, while updating is still true, instead of on a later
        // frame after the flag has been cleared.
        binding.executePendingBindings();
    }

    public void bindData(ViewDataBinding binding, Object item) {
        InvoiceItemBinding b = (InvoiceItemBinding) binding;
        b.setItem((InvoiceBase.Item) item);
        // The readOnly variable follows unitPriceMode and the editable variable follows enabled.
        b.setReadOnly(unitPriceMode);
        b.setEditable(enabled);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public void setUnitPriceMode(boolean unitPriceMode) {
        this.unitPriceMode = unitPriceMode;
        // Rebinds every row; holders that already exist keep the watchers chosen when they were
        // created.
        notifyDataSetChanged();
    }

    public InvoiceItemsAdapter(ItemsHost host) {
        this.host = host;
    }

}

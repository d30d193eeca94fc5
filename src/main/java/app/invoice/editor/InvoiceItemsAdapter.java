package app.invoice.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.helpers.MoneyFormats;
import app.ui.binding.InvoiceItemBinding;
import com.lanretor.tiime.model.InvoiceBase;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Rows can be dragged (directions 3) and swiped (direction 32) through the attached touch helper.
 */
public class InvoiceItemsAdapter extends c.j.c.a.b_2 {

    public final b.y.a.G touchHelper = new b.y.a.G(
            new ItemMoveCallback(this, 3, 32));
    public final ItemsHost host;
    public boolean unitPriceMode;
    public boolean enabled;
    /**
     * Set while a row is being bound, so that text watchers ignore the changes made by binding.
     */
    public boolean updating;

    public interface ItemsHost {
    }

    /**
     * Keeps the item's quantity, unit price and amount in step after an edit, then refreshes the
     * invoice on the host.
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
                // In unit price mode the amount is derived, e.g. 2.5 × 10 gives 25. The amount is
                // left alone until both inputs are set.
                if (unitPriceMode) {
                    if (item.getQuantity() != null && item.getUnitPrice() != null) {
                        item.setAmount(
                                item.getUnitPrice().multiply(item.getQuantity()));
                        binding.amountField.setValue(item.getAmount());
                    }
                } else {
                    // With no unit price, the typed amount becomes a single unit: quantity 1 and
                    // unit price equal to the amount.
                    item.setQuantity(BigDecimal.ONE);
                    item.setUnitPrice(item.getAmount());
                }
                // The host must be an InvoiceEditorFragment2, or this cast throws.
                InvoiceEditorFragment2 invoiceHost = (InvoiceEditorFragment2) host;
                InvoiceBase invoice = invoiceHost.binding.invoice;
                if (invoiceHost.isEditable(invoice)) {
                    b.B.Q.a(invoice);
                    invoiceHost.binding.setInvoice(invoice);
                }
            }
        }

        public AmountTextWatcher(InvoiceItemBinding binding) {
            this.binding = binding;
        }
    }

    @Override
    public ViewDataBinding a(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return InvoiceItemBinding.inflate(inflater, parent, false);
    }

    @Override
    public RecyclerView.x b_5(ViewGroup parent, int viewType) {
        final c.j.c.a.c_2<InvoiceItemBinding> holder = super.b(parent, viewType);
        holder.a(false);
        holder.t.handleButton.setOnTouchListener(new RowTouchListener(InvoiceItemsAdapter.this, parent, holder));
        holder.t.amountField.setNumberFormat(MoneyFormats.createParsingFormat());
        holder.t.amountField.setSigned(true);
        final EditText amountField;
        final AmountTextWatcher amountTextWatcher;
        // The mode is read only when the holder is created, so setUnitPriceMode rebinds rows but
        // does not swap these listeners.
        if (unitPriceMode) {
            holder.t.unitPriceField.setNumberFormat(MoneyFormats.createParsingFormat());
            holder.t.unitPriceField.setSigned(true);
            holder.t.unitPriceField.addTextChangedListener(new AmountTextWatcher(holder.t));
            DecimalFormat fmt = (DecimalFormat) DecimalFormat.getNumberInstance();
            // Quantity parses as BigDecimal with at most two fraction digits.
            fmt.setMaximumFractionDigits(2);
            fmt.setParseBigDecimal(true);
            holder.t.quantityField.setNumberFormat(fmt);
            amountField = holder.t.quantityField;
            amountTextWatcher = new AmountTextWatcher(holder.t);
        } else {
            amountField = holder.t.amountField;
            amountTextWatcher = new AmountTextWatcher(holder.t);
        }
        amountField.addTextChangedListener(amountTextWatcher);
        return holder;
    }

    /**
     * The updating flag brackets the whole bind, so watchers never act on values that binding
     * sets.
     */
    public synchronized void bindRow(c.j.c.a.c_2<InvoiceItemBinding> holder, int position) {
        updating = true;
        a(holder, c_4.get(position));
        b.B.Q.a(this, (CardView) holder.b_4, position, 1);
        updating = false;
    }

    @Override
    public void b(RecyclerView.x viewHolder, int position) {
        bindRow((c.j.c.a.c_2<InvoiceItemBinding>) viewHolder, position);
    }

    @Override
    public void a(ViewDataBinding binding, Object item) {
        InvoiceItemBinding b = (InvoiceItemBinding) binding;
        b.setItem((InvoiceBase.Item) item);
        // The binding's read-only flag follows unit price mode.
        b.setReadOnly(unitPriceMode);
        b.setEditable(enabled);
    }

    @Override
    public void a(RecyclerView recyclerView) {
        touchHelper.a(recyclerView);
    }

    public void setUnitPriceMode(boolean unitPriceMode) {
        this.unitPriceMode = unitPriceMode;
        // Notifies that all data changed, so every row is rebound.
        a_5.b();
    }

    public InvoiceItemsAdapter(ItemsHost host) {
        this.host = host;
    }

}

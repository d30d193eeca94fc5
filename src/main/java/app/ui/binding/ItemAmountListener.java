package app.ui.binding;

import com.lanretor.tiime.model.InvoiceBase;

import java.math.BigDecimal;

/**
 * Writes the amount field's value back into the bound item.
 */
public class ItemAmountListener implements b.l.g_2 {
    public final InvoiceItemBindingImpl binding;

    public ItemAmountListener(InvoiceItemBindingImpl invoiceItemBindingImpl) {
        this.binding = invoiceItemBindingImpl;
    }

    @Override
    public void a() {
        Number value = this.binding.amount.getValue();
        InvoiceBase.Item item = this.binding.mItem;
        if (item != null) {
            // The cast assumes the field yields a BigDecimal; any other Number type throws.
            item.setAmount((BigDecimal) value);
        }
    }
}

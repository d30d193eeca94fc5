package app.ui.binding;

import com.lanretor.tiime.model.InvoiceBase;

import java.math.BigDecimal;

/**
 * Copies the quantity field's value into the item; the cast needs a BigDecimal.
 */
public class ItemQuantityListener implements b.l.g_2 {
    public final InvoiceItemBindingImpl binding;

    public ItemQuantityListener(InvoiceItemBindingImpl invoiceItemBindingImpl) {
        this.binding = invoiceItemBindingImpl;
    }

    @Override
    public void a() {
        Number value = this.binding.quantity.getValue();
        InvoiceBase.Item item = this.binding.mItem;
        if (item != null) {
            item.setQuantity((BigDecimal) value);
        }
    }
}

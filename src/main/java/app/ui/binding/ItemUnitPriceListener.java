/*
 * Writes the unit price field's value, cast from Number to BigDecimal, back into the bound line
 * item on each change, and skips the write while no item is bound.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;

import com.lanretor.tiime.model.InvoiceBase;

import java.math.BigDecimal;

public class ItemUnitPriceListener implements InverseBindingListener {
    public final InvoiceItemBindingImpl binding;

    public ItemUnitPriceListener(InvoiceItemBindingImpl invoiceItemBindingImpl) {
        this.binding = invoiceItemBindingImpl;
    }

    @Override
    public void onChange() {
        Number value = this.binding.unitPrice.getValue();
        InvoiceBase.Item item = this.binding.mItem;
        if (item != null) {
            item.setUnitPrice((BigDecimal) value);
        }
    }
}

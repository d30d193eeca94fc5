/*
 * Writes the amount field's value back into the bound line item on each change; the Number from
 * the field is cast to BigDecimal, and nothing is written while no item is bound.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;

import com.lanretor.tiime.model.InvoiceBase;

import java.math.BigDecimal;

public class ItemAmountListener implements InverseBindingListener {
    public final InvoiceItemBindingImpl binding;

    public ItemAmountListener(InvoiceItemBindingImpl invoiceItemBindingImpl) {
        this.binding = invoiceItemBindingImpl;
    }

    @Override
    public void onChange() {
        Number value = this.binding.amount.getValue();
        InvoiceBase.Item item = this.binding.mItem;
        if (item != null) {
            item.setAmount((BigDecimal) value);
        }
    }
}

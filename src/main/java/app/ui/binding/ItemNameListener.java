/*
 * Copies the name field's text into the bound line item's name each time the text changes, reading
 * it through the data binding text helper, and does nothing while no item is bound.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanretor.tiime.model.InvoiceBase;

public class ItemNameListener implements InverseBindingListener {
    public final InvoiceItemBindingImpl binding;

    public ItemNameListener(InvoiceItemBindingImpl invoiceItemBindingImpl) {
        this.binding = invoiceItemBindingImpl;
    }

    @Override
    public void onChange() {
        String name = TextViewBindingAdapter.getTextString(this.binding.name);
        InvoiceBase.Item item = this.binding.mItem;
        if (item != null) {
            item.setName(name);
        }
    }
}

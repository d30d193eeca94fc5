package app.ui.binding;

import com.lanretor.tiime.model.InvoiceBase;

/**
 * Writes the name field's text back into the bound item; a null item drops the edit.
 */
public class ItemNameListener implements b.l.g_2 {
    public final InvoiceItemBindingImpl binding;

    public ItemNameListener(InvoiceItemBindingImpl invoiceItemBindingImpl) {
        this.binding = invoiceItemBindingImpl;
    }

    @Override
    public void a() {
        String name = a.a.a.a.c_2.d(this.binding.name);
        InvoiceBase.Item item = this.binding.mItem;
        if (item != null) {
            item.setName(name);
        }
    }
}

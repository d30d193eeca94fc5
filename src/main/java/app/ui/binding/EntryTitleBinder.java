package app.ui.binding;

import com.lanretor.tiime.model.Entry;

/**
 * Two-way binding: copies the title field's text back into the bound entry.
 */
public class EntryTitleBinder implements b.l.g_2 {
    public final InvoiceDetailBinding binding;

    public EntryTitleBinder(InvoiceDetailBinding invoiceDetailBinding) {
        this.binding = invoiceDetailBinding;
    }

    @Override
    public void a() {
        String title = a.a.a.a.c_2.d(this.binding.titleEdit);
        Entry entry = this.binding.mInvoice;
        // With no entry bound, edits to the field are dropped.
        if (entry != null) {
            entry.setTitle(title);
        }
    }
}

/*
 * Inverse-binding listener for the detail screen's title field: each time its text changes, the
 * text is copied into the bound invoice's title, and nothing happens while no invoice is bound.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanretor.tiime.model.Entry;

public class EntryTitleBinder implements InverseBindingListener {
    public final InvoiceDetailBinding binding;

    public EntryTitleBinder(InvoiceDetailBinding invoiceDetailBinding) {
        this.binding = invoiceDetailBinding;
    }

    @Override
    public void onChange() {
        String title = TextViewBindingAdapter.getTextString(this.binding.titleEdit);
        Entry entry = this.binding.mInvoice;
        if (entry != null) {
            entry.setTitle(title);
        }
    }
}

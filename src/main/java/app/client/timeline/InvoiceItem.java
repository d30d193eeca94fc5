/*
 * Timeline row wrapping one Invoice; its type selects the invoice row layout and binding in the
 * adapter.
 */
package app.client.timeline;

import com.lanretor.tiime.model.Invoice;

public class InvoiceItem extends EntryItem {
    public Invoice invoice;

    public InvoiceItem(Invoice invoice, boolean firstInGroup) {
        super(firstInGroup);
        this.invoice = invoice;
    }

    @Override
    public int getType() {
        return TimelineItem.TYPE_ENTRY_INVOICE;
    }
}

package app.invoice.editor;

import com.lanretor.tiime.model.Client;
import com.lanretor.tiime.model.InvoiceBase;

import shared.util.CoroutineHelper;

/**
 * Puts the client picked in the client field on the document; a client with a VAT rate brings it,
 * and the totals follow.
 */
public class InvoiceClientListener implements ClientAutoCompleteHelper.ClientListener {

    /**
     * Kept for the binding; every change is written to the document the binding holds at the time,
     * not a copy.
     */
    public final InvoiceEditorFragment2<?> editor;

    public InvoiceClientListener(InvoiceEditorFragment2<?> editor) {
        this.editor = editor;
    }

    @Override
    public void onClientChanged(Client client) {
        InvoiceBase invoice = editor.binding.invoice;
        // Nothing loaded yet, so there is no document to change.
        if (invoice == null) {
            return;
        }
        invoice.setClient(client);
        // A client without a VAT rate leaves the document's rate, and its totals, as they were.
        if (client != null && client.getVatRate() != null) {
            invoice.setVatRate(client.getVatRate());
            CoroutineHelper.updateTotals(invoice);
        }
        // Handed back to the binding so the shown fields follow the new client.
        editor.binding.setInvoice(invoice);
    }
}

package app.invoice.editor;

import android.view.View;

import com.lanretor.tiime.model.InvoiceBase;

/**
 * Makes the document due upon receipt: the due date becomes the issue date, which the editor then
 * shows as "upon receipt".
 */
public class DueDateLongClickListener implements View.OnLongClickListener {

    public final InvoiceEditorFragment2 editor;

    public DueDateLongClickListener(InvoiceEditorFragment2<?> editor) {
        this.editor = editor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onLongClick(View v) {
        InvoiceBase invoice = editor.binding.invoice;
        // Returning false leaves the long press unhandled when the document is not loaded or
        // cannot be edited.
        if (invoice == null || !editor.isEditable(invoice)) {
            return false;
        }
        // The due date becomes the issue date.
        editor.applyDate(invoice, invoice.getDate(), null);
        // Redraws the form so the new due date shows.
        editor.showInvoice(invoice);
        return true;
    }
}

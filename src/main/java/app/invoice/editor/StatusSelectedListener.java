package app.invoice.editor;

import android.view.View;
import android.widget.AdapterView;

import com.lanretor.tiime.model.InvoiceBase;

/**
 * Gives the document the status picked in the status spinner; the editor then shows it again, as
 * the status decides whether it can still be edited.
 */
public class StatusSelectedListener implements AdapterView.OnItemSelectedListener {

    public final InvoiceEditorFragment2 editor;
    public final InvoiceStatusAdapter adapter;

    public StatusSelectedListener(InvoiceEditorFragment2<?> editor, InvoiceStatusAdapter adapter) {
        this.editor = editor;
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        InvoiceBase invoice = editor.binding.invoice;
        // The status code at that position, as the adapter's items are codes.
        String status = adapter.getItem(position);
        // The spinner also reports the selection the binding makes for the document's own status.
        if (invoice == null || status.equals(invoice.getStatus())) {
            return;
        }
        // The document takes the status before the adapter hears of it and before the editor
        // redraws, so both see the new value.
        invoice.setStatus(status);
        adapter.onStatusSelected(status);
        // Shown again as a whole, because the new status may change what can still be edited.
        editor.showInvoice(invoice);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

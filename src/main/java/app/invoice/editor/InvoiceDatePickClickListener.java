/*
 * Click handler that opens a date picker preset to the document's issue date, with the editor
 * fragment as the picker's target.
 */
package app.invoice.editor;

import android.view.View;

import app.ui.widget.DatePickerFragment;

import com.lanretor.tiime.model.InvoiceBase;

/**
 * Picks the issue date; the date comes back to the editor under "date_picker".
 */
public class InvoiceDatePickClickListener implements View.OnClickListener {

    public final InvoiceEditorFragment2<?> editor;
    public final InvoiceBase invoice;

    public InvoiceDatePickClickListener(InvoiceEditorFragment2<?> editor, InvoiceBase invoice) {
        this.editor = editor;
        this.invoice = invoice;
    }

    @Override
    public void onClick(View v) {
        // The date is read on each click rather than when the listener is made, so a date already
        // changed on this invoice object is the one the picker starts from.
        DatePickerFragment.newInstance(invoice.getDate(), null, null).showAsTarget(editor, "date_picker");
    }
}

package app.invoice.editor;

import android.view.View;

import app.ui.widget.DatePickerFragment;

import com.lanretor.tiime.model.InvoiceBase;

import java.util.Date;

/**
 * Picks the due date (or a quotation's validity date), no earlier than the issue date; the date
 * comes back to the editor under "due_date_picker".
 */
public class DueDateClickListener implements View.OnClickListener {

    public final InvoiceEditorFragment2<?> editor;
    public final Date dueDate;
    public final InvoiceBase invoice;

    public DueDateClickListener(InvoiceEditorFragment2<?> editor, Date dueDate, InvoiceBase invoice) {
        this.editor = editor;
        this.dueDate = dueDate;
        this.invoice = invoice;
    }

    @Override
    public void onClick(View v) {
        // Without a due date, the picker opens on the issue date. dueDate is the value given at
        // construction, not re-read from the invoice.
        DatePickerFragment.newInstance(dueDate != null ? dueDate : invoice.getDate(), invoice.getDate(), null)
                .showAsTarget(editor, "due_date_picker");
    }
}

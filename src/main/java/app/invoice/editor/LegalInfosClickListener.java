/*
 * Opens the legal information dialog with the invoice's current entries; the editor's
 * onDialogResult stores the returned list.
 */
package app.invoice.editor;

import android.view.View;

public class LegalInfosClickListener implements View.OnClickListener {

    public final InvoiceEditorFragment2<?> editor;

    public LegalInfosClickListener(InvoiceEditorFragment2<?> editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        LegalInfosDialogFragment.newInstance(editor.binding.invoice.getLegalInfos())
                                .showFor(editor, "legal_infos");
    }
}

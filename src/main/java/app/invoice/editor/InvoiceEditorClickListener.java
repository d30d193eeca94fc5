/*
 * Click handler that hands its fragment to the fragment's static repeat-dialog opener and keeps no
 * other state.
 */
package app.invoice.editor;

import android.view.View;

import com.lanretor.tiime.app.invoicing.editor.InvoiceEditorFragment;

/**
 * The repeat header's button: opens the recurrence dialog.
 */
public class InvoiceEditorClickListener implements View.OnClickListener {

    public final InvoiceEditorFragment fragment;

    public InvoiceEditorClickListener(InvoiceEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, so any view given this listener opens the same dialog.
        InvoiceEditorFragment.openRepeatDialog(fragment);
    }
}

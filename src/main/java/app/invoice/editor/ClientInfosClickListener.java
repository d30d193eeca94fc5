package app.invoice.editor;

import android.view.View;

import com.lanretor.tiime.app.invoicing.editor.ClientEditorFragment;

/**
 * Opens the client editor on the document's client, or on a new client when it has none; the
 * saved client comes back to the editor's onActivityResult under request code 1.
 */
public class ClientInfosClickListener implements View.OnClickListener {

    public final InvoiceEditorFragment2<?> editor;

    public ClientInfosClickListener(InvoiceEditorFragment2<?> editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // A document without a client passes null, and the editor opens on a new client. Code 1 is
        // what the editor's onActivityResult must check.
        editor.startActivityForResult(ClientEditorFragment.Activity.newIntent(editor.getContext(),
                editor.binding.invoice.getClient()), 1);
    }
}

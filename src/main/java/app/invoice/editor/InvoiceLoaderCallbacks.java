package app.invoice.editor;

import android.os.Bundle;

import androidx.loader.content.Loader;

import com.lanretor.tiime.model.InvoiceBase;

import shared.util.CoroutineHelper;

/**
 * Makes the editor's loader from the document it was opened with ("invoice" argument) and shows
 * each document the loader delivers.
 */
public class InvoiceLoaderCallbacks extends InvoiceLoader.InvoiceLoaderBase {

    public final InvoiceEditorFragment2 editor;

    public InvoiceLoaderCallbacks(InvoiceEditorFragment2<?> editor) {
        this.editor = editor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Loader onCreateLoader(int id, Bundle args) {
        // args must hold the "invoice" parcelable the editor was opened with; a missing key gives
        // null, which is passed on as is.
        return editor.createLoader(args, (InvoiceBase) args.getParcelable("invoice"));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Loader loader, Object invoice) {
        // The loader must deliver an InvoiceBase; anything else fails this cast at run time.
        editor.showInvoice((InvoiceBase) invoice);
    }

    @Override
    public void onError(Loader loader, Exception exception) {
        CoroutineHelper.showError(editor, exception, null);
    }
}

/*
 * Holds the invoice under edit as this loader's result, together with a separate clone of it that
 * serves as the saved baseline the editor compares against to detect unsaved changes. The id is
 * fixed at construction, so every fetch reads that same invoice again through the subclass's
 * createFetchTask.
 */
package app.invoice.editor;

import android.content.Context;

import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;
import retrofit2.Call;

import com.lanretor.tiime.model.InvoiceBase;

public abstract class InvoiceLoader<T extends InvoiceBase> extends ConnectivityLoader<T> {

    public static abstract class InvoiceLoaderBase<T extends InvoiceBase> extends ResultLoader.LoadCompleteListener<T> {}

    public final long invoiceId;
    public T originalInvoice;

    public InvoiceLoader(Context context, T invoice) {
        super(context);
        invoiceId = invoice.getId();
        setInvoice(invoice);
    }

    public abstract Call<? extends T> createFetchTask(long invoiceId);

    public void setInvoice(T invoice) {
        // A null invoice is still passed on as the result, but the previous baseline is kept.
        if(invoice != null) {
            // Kept apart from the edited instance to detect unsaved changes
            originalInvoice = ((T) invoice.clone());
        }
        setResult(invoice);
    }

    @Override
    public Call<? extends T> createCall() {
        return createFetchTask(invoiceId);
    }
}

/*
 * Fetches a single Invoice by its id from the API service, supplying the call that the
 * InvoiceLoader base runs to load it.
 */
package app.invoice.editor;

import android.content.Context;

import app.api.ApiClients;
import retrofit2.Call;

import com.lanretor.tiime.model.Invoice;

public class InvoiceFetchLoader extends InvoiceLoader<Invoice> {

    public InvoiceFetchLoader(Context context, Invoice invoice) {
        super(context, invoice);
    }

    @Override
    public Call<? extends Invoice> createFetchTask(long invoiceId) {
        return ApiClients.getApiService(getContext())
                         .getInvoice(invoiceId);
    }
}

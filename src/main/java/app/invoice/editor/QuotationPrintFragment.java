/*
 * Builds the API call that fetches a quotation by its id; the constructor passes the context and
 * the starting quotation on to the loader base.
 */
package app.invoice.editor;

import android.content.Context;

import app.api.ApiClients;
import retrofit2.Call;
import com.lanretor.tiime.model.Quotation;

public class QuotationPrintFragment extends InvoiceLoader<Quotation> {

    @Override
    public Call<? extends Quotation> createFetchTask(long id) {
        return ApiClients.getApiService(getContext()).getQuotation(id);
    }

    public QuotationPrintFragment(Context context, Quotation invoice) {
        super(context, invoice);
    }

}

package app.invoice.editor;

import android.content.Context;

import app.api.ApiClients;
import com.lanretor.tiime.model.Quotation;

/**
 * Loads a quotation by id through the API service built from the stored context.
 */
public class QuotationPrintFragment extends InvoiceLoader<Quotation> {

    @Override
    public j.b_2<? extends Quotation> createFetchTask(long id) {
        return ApiClients.getApiService(context).getQuotation(id);
    }

    public QuotationPrintFragment(Context context, Quotation invoice) {
        super(context, invoice);
    }

}

/*
 * Quotations page of the invoicing pager, filling InvoiceListFragment's hooks with
 * quotation-specific behaviour. These are status tabs, a QuotationsLoader for the list, an API
 * call for full details and another for a template based on an existing quotation. It also
 * supplies editor intents for editing and duplicating, and a PrintableFragment built from a
 * quotation.
 */
package app.invoices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiClients;
import app.invoice.editor.PrintableFragment;
import app.ui.SortedLoader;

import com.cubber.tiimeexpress.R;
import com.google.android.material.tabs.TabLayout;
import com.lanretor.tiime.app.invoicing.editor.QuotationEditorFragment;
import com.lanretor.tiime.model.InvoiceBase;
import com.lanretor.tiime.model.Quotation;
import com.lanretor.tiime.model.QuotationsList;

import java.util.List;

import retrofit2.Call;
import app.loader.ResultLoader;

public class QuotationsFragment extends InvoiceListFragment {

    @Override
    public void addStatusTabs(TabLayout tabs) {
        addStatusTab(tabs, null, R.string.quotations_status_all, 0);
        addStatusTab(tabs, "pending", R.string.quotations_status_pending,
                R.drawable.invoice_status_pending);
        addStatusTab(tabs, "sent", R.string.quotations_status_sent,
                R.drawable.invoice_status_sent);
        addStatusTab(tabs, "signed", R.string.quotations_status_signed,
                R.drawable.invoice_status_paid_signed);
        addStatusTab(tabs, "cancelled", R.string.quotations_status_cancelled,
                R.drawable.invoice_status_cancelled);
    }

    @Override
    public List extractItems(Object result) {
        return ((QuotationsList)result).getQuotations();
    }

    @Override
    public String getSearchType() {
        return "devis";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quotations_fragment, container, false);
    }

    @Override
    public SortedLoader<QuotationsList, Quotation> createListLoader(Bundle args, String sort, String status) {
        return new QuotationsLoader(getContext(), sort, status);
    }

    @Override
    public Call<Quotation> createDetailLoader(long id) {
        return ApiClients.getApiService(getContext()).getQuotation(id);
    }

    @Override
    public Call createItemLoader(final InvoiceBase invoice) {
        Quotation q = (Quotation) invoice;
        // Unlike the new-quotation request in InvoicingFragment, which passes null twice, this
        // call passes the quotation's id as the second argument.
        return ApiClients.getApiService(getContext()).getQuotationTemplate(null, q.getId());
    }

    @Override
    public Intent createDuplicateIntent(InvoiceBase invoice) {
        // The two editor intents differ only in the flag: true for a duplicate, false for editing
        // the same quotation.
        return QuotationEditorFragment.Activity.createIntent(getContext(), (Quotation)invoice, true);
    }

    @Override
    public Intent createEditIntent(InvoiceBase invoice) {
        return QuotationEditorFragment.Activity.createIntent(getContext(), (Quotation)invoice, false);
    }

    @Override
    public PrintableFragment createEditorFragment(InvoiceBase invoice) {
        Quotation q = (Quotation) invoice;
        // The fragment is created with its no-argument constructor and receives the quotation
        // through its invoice field before being returned.
        PrintableFragment f = new QuotationEditorFragment.QuotationDownloadFragment();
        f.invoice = q;
        return f;
    }

}

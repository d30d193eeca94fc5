/*
 * Concrete invoice list that fills each InvoiceListFragment hook with invoice-specific pieces.
 * These are API calls for the list, for a single invoice and for its full details, intents that
 * open the invoice editor to edit or duplicate, a download fragment for printing, and six status
 * tabs. The list loader is an InvoicesLoader built from the fragment's current status and query.
 */
package app.invoices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cubber.tiimeexpress.R;
import com.google.android.material.tabs.TabLayout;
import app.api.ApiClients;
import app.ui.SortedLoader;
import app.invoice.editor.PrintableFragment;
import com.lanretor.tiime.app.invoicing.editor.InvoiceEditorFragment;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.InvoiceBase;
import com.lanretor.tiime.model.InvoicesList;
import retrofit2.Call;

import java.util.List;
import app.loader.ResultLoader;

public class InvoicesFragment extends InvoiceListFragment<Invoice, InvoicesList> {

    @Override
    public Call<Invoice> createDetailLoader(long id) {
        // Fetches the full invoice when a row is opened, and its result comes back to onResult as
        // the get_full_invoice case.
        return ApiClients.getApiService(getContext()).getInvoice(id);
    }

    @Override
    public SortedLoader<InvoicesList, Invoice> createListLoader(Bundle args, String status, String query) {
        return new InvoicesLoader(getContext(), status, query);
    }

    @Override
    public PrintableFragment createEditorFragment(Invoice invoice) {
        PrintableFragment fragment = new InvoiceEditorFragment.InvoiceDownloadFragment();
        fragment.invoice = invoice;
        return fragment;
    }

    @Override
    public Call createItemLoader(Invoice item) {
        // Only the item's id is passed, and the other three arguments are null.
        return ApiClients.getApiService(getContext()).fetchInvoice(null, null, Long.valueOf(item.getId()), null);
    }

    @Override
    public List<Invoice> extractItems(InvoicesList list) {
        return list.getInvoices();
    }

    @Override
    public String getSearchType() {
        // Reported as the search type in the search tracking event.
        return "factures";
    }

    @Override
    public Intent createDuplicateIntent(Invoice invoice) {
        // The third argument is true here for a duplicate and false in createEditIntent.
        return InvoiceEditorFragment.Activity.createIntent(getContext(), invoice, true);
    }

    @Override
    public Intent createEditIntent(InvoiceBase invoice) {
        // The cast requires the loaded result to be an Invoice.
        return InvoiceEditorFragment.Activity.createIntent(getContext(), (Invoice) invoice, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.invoices_fragment, container, false);
    }

    @Override
    public void addStatusTabs(TabLayout tabLayout) {
        // Tabs appear in call order. The first tab carries a null status and no icon, so selecting
        // it while the status is already null triggers no reload.
        addStatusTab(tabLayout, null, R.string.invoices_status_all, 0);
        addStatusTab(tabLayout, "draft", R.string.invoices_status_draft, R.drawable.invoice_status_draft);
        addStatusTab(tabLayout, "pending", R.string.invoices_status_pending, R.drawable.invoice_status_pending);
        addStatusTab(tabLayout, "sent", R.string.invoices_status_sent, R.drawable.invoice_status_sent);
        addStatusTab(tabLayout, "paid", R.string.invoices_status_paid, R.drawable.invoice_status_paid_signed);
        addStatusTab(tabLayout, "cancelled", R.string.invoices_status_cancelled, R.drawable.invoice_status_cancelled);
    }
}

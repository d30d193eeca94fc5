/*
 * Pending-invoices page of the invoicing pager, filling InvoiceListFragment's hooks: the layout, a
 * search type, a PendingInvoicesLoader for the list, an adapter, and the calls and intents used
 * when an item is opened. Items are PendingInvoice objects taken from a PendingInvoicesList
 * result.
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
import com.lanretor.tiime.app.invoicing.editor.InvoiceEditorFragment;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.InvoiceBase;
import com.lanretor.tiime.model.PendingInvoice;
import com.lanretor.tiime.model.PendingInvoicesList;

import java.util.List;

import retrofit2.Call;
import app.loader.ResultLoader;

public class PendingInvoicesFragment extends InvoiceListFragment {

    /**
     * Binds InvoiceListAdapter to PendingInvoice without adding behaviour, with this fragment as
     * the listener.
     */
    private static final class PendingInvoicesAdapter extends InvoiceListAdapter<PendingInvoice> {

        private PendingInvoicesAdapter(InvoiceAdapterListener listener) {
            super(listener);
        }

    }

    @Override
    public String getSearchType() {
        return "factures a valider";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pending_invoices, container, false);
    }

    /**
     * Only status reaches the loader; args and sort are not used, so this list does not follow the
     * sort passed in.
     */
    @Override
    public SortedLoader<PendingInvoicesList, PendingInvoice> createListLoader(Bundle args, String sort, String status) {
        return new PendingInvoicesLoader(getContext(), status);
    }

    @Override
    public InvoiceListAdapter<PendingInvoice> createAdapter() {
        return new PendingInvoicesAdapter(this);
    }

    /**
     * This is the same template call used for a new invoice in InvoicingFragment, except that the
     * id is given as the fourth argument instead of null.
     */
    @Override
    public Call<Invoice> createDetailLoader(long id) {
        return ApiClients.getApiService(getContext()).getInvoiceTemplate(null, null, null, id);
    }

    @Override
    public Call createItemLoader(final InvoiceBase invoice) {
        PendingInvoice pi = (PendingInvoice)invoice;
        return null;
    }

    @Override
    public PrintableFragment createEditorFragment(InvoiceBase invoice) {
        PendingInvoice pi = (PendingInvoice)invoice;
        return null;
    }

    @Override
    public Intent createDuplicateIntent(InvoiceBase invoice) {
        PendingInvoice pi = (PendingInvoice)invoice;
        return null;
    }

    @Override
    public Intent createEditIntent(InvoiceBase invoice) {
        return InvoiceEditorFragment.Activity.createIntent(getContext(), (Invoice)invoice, false);
    }

    /**
     * Must unwrap the same result type as PendingInvoicesLoader.getItems.
     */
    @Override
    public List extractItems(Object result) {
        return ((PendingInvoicesList)result).getPendingInvoices();
    }

}

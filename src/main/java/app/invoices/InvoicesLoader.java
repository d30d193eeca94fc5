/*
 * Loads pages of invoices from the API for one fixed status and query, and supplies SortedLoader
 * with each invoice's id, date and list, plus the total count. While started, it listens for local
 * invoice-change broadcasts through an InvoiceChangeReceiver. The receiver is registered on the
 * first start and removed on reset.
 */
package app.invoices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.ApiClients;
import app.ui.SortedLoader;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.InvoicesList;
import retrofit2.Call;

import java.util.Date;
import java.util.List;
import app.loader.ResultLoader;

public class InvoicesLoader extends SortedLoader<InvoicesList, Invoice> {
    public BroadcastReceiver changeReceiver;
    /**
     * These are fixed for the loader's life, so a new filter needs a new loader, which
     * reloadInvoices creates by restarting it.
     */
    public final String statusFilter;
    public final String query;

    public InvoicesLoader(Context context, String status, String query) {
        super(context);
        this.statusFilter = status;
        this.query = query;
    }

    @Override
    public void onReset() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.changeReceiver);
        this.changeReceiver = null;
    }

    @Override
    public long getItemWeight(Invoice item) {
        return item.getId();
    }

    @Override
    public Date getItemDate(Invoice item) {
        return item.getDate();
    }

    @Override
    public List<Invoice> getItems(InvoicesList data) {
        return data.getInvoices();
    }

    @Override
    public int countItems(InvoicesList data) {
        return data.getCount();
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        // The null check keeps repeated starts from registering a second receiver, and onReset
        // clears the field so the next start registers again.
        if (this.changeReceiver == null) {
            this.changeReceiver = new InvoiceChangeReceiver(this);
            IntentFilter intentFilter = new IntentFilter("com.cubber.tiimeexpress.INVOICE_CHANGED");
            intentFilter.addAction("com.cubber.tiimeexpress.INVOICES_CHANGED");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.changeReceiver, intentFilter);
        }
    }

    @Override
    public Call<InvoicesList> createFetchTask(Integer pageNumber) {
        // The page number goes to the list call along with the status and the query.
        return ApiClients.getApiService(getContext()).listInvoices(this.statusFilter, this.query, pageNumber);
    }
}

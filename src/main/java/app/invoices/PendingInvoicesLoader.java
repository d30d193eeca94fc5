/*
 * Fetches pending invoices for one status through the API service and keeps the result current by
 * listening for local change broadcasts while loading is started. The receiver is registered at
 * most once per start-reset cycle: onStartLoading creates it only when none exists, and onReset
 * unregisters and clears it.
 */
package app.invoices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import app.api.ApiClients;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.SortedLoader;

import com.lanretor.tiime.model.PendingInvoice;
import com.lanretor.tiime.model.PendingInvoicesList;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import app.loader.ResultLoader;

/**
 * Loads lists of pending invoices.
 */
public class PendingInvoicesLoader extends SortedLoader {

    public final String status;

    /**
     * Set while registered with LocalBroadcastManager; the null check in onStartLoading depends on
     * onReset clearing it.
     */
    public BroadcastReceiver receiver;

    public PendingInvoicesLoader(Context context, String status) {
        super(context);
        this.status = status;
    }

    @Override
    public Call<PendingInvoicesList> createFetchTask(Integer mode) {
        return ApiClients.getApiService(getContext()).getPendingInvoices(status, mode);
    }

    @Override
    public void onReset() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public int countItems(Object result) {
        return ((PendingInvoicesList)result).getCount();
    }

    /**
     * The repeat date and the id are the per-item date and weight that SortedLoader reads for this
     * type.
     */
    @Override
    public Date getItemDate(Object item) {
        return ((PendingInvoice)item).getRepeatDate();
    }

    @Override
    public long getItemWeight(Object item) {
        return ((PendingInvoice)item).getId();
    }

    @Override
    public List getItems(Object result) {
        return ((PendingInvoicesList)result).getPendingInvoices();
    }

    @Override
    public void onStartLoading() {

        super.onStartLoading();

        // Without this check, repeated starts would register a second receiver, and each broadcast
        // would then be handled twice.
        if (receiver != null) {
            return;
        }

        receiver = new PendingInvoiceChangeReceiver(this);

        IntentFilter filter = new IntentFilter("com.cubber.tiimeexpress.PENDING_INVOICE_CHANGED");
        filter.addAction("com.cubber.tiimeexpress.PENDING_INVOICES_CHANGED");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);

    }

}

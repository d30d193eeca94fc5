/*
 * Fetches quotations for a status and filter through the API service and listens for local
 * quotation broadcasts while started. onStartLoading registers a QuotationChangeReceiver only when
 * none is held, and onReset unregisters and clears it, so each start-reset cycle has at most one
 * registration.
 */
package app.invoices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import app.api.ApiClients;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.SortedLoader;

import com.lanretor.tiime.model.Quotation;
import com.lanretor.tiime.model.QuotationsList;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import app.loader.ResultLoader;

/**
 * Loads lists of quotations.
 */
public class QuotationsLoader extends SortedLoader {

    public final String status;

    public final String filter;

    /**
     * Set while registered; the null check in onStartLoading relies on onReset clearing it.
     */
    public BroadcastReceiver receiver;

    public QuotationsLoader(Context context, String status, String filter) {
        super(context);
        this.status = status;
        this.filter = filter;
    }

    @Override
    public Call<QuotationsList> createFetchTask(Integer mode) {
        return ApiClients.getApiService(getContext()).getQuotations(status, filter, mode);
    }

    @Override
    public void onReset() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public int countItems(Object result) {
        return ((QuotationsList)result).getCount();
    }

    /**
     * The quotation date and id are the per-item date and weight that SortedLoader reads.
     */
    @Override
    public Date getItemDate(Object item) {
        return ((Quotation)item).getDate();
    }

    @Override
    public long getItemWeight(Object item) {
        return ((Quotation)item).getId();
    }

    @Override
    public List getItems(Object result) {
        return ((QuotationsList)result).getQuotations();
    }

    @Override
    public void onStartLoading() {

        super.onStartLoading();

        // Without this check, repeated starts would register a second receiver, and each broadcast
        // would then be handled twice.
        if (receiver != null) {
            return;
        }

        // Inside this method, filter names the local IntentFilter, which shadows the filter field
        // used by createFetchTask.
        receiver = new QuotationChangeReceiver(this);

        IntentFilter filter = new IntentFilter("com.cubber.tiimeexpress.QUOTATION_CHANGED");
        filter.addAction("com.cubber.tiimeexpress.QUOTATIONS_CHANGED");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);

    }

}

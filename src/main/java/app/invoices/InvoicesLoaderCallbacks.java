/*
 * Connects loader 0 to an InvoiceListFragment by asking the fragment to build the list loader from
 * its current status and query. On each result it stops the refresh spinner and hands the
 * extracted items to the adapter, then sends a tracking event when a search is active. Errors stop
 * the spinner and are shown through showError.
 */
package app.invoices;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.Loader;

import shared.util.CoroutineHelper;

import app.ui.SortedLoader;

import java.util.HashMap;
import java.util.List;

public class InvoicesLoaderCallbacks extends SortedLoader.SortedResult {
    public final InvoiceListFragment fragment;

    public InvoicesLoaderCallbacks(InvoiceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Loader loader, Object data) {
        boolean changed = true;
        InvoiceListFragment.getRefreshLayout(fragment).setRefreshing(false);
        InvoiceListAdapter adapter = InvoiceListFragment.getAdapter(fragment);
        List invoices = fragment.extractItems(data);
        // An identity check: a result carrying the very list the adapter already holds skips
        // notifyDataSetChanged.
        if (invoices == adapter.items) {
            changed = false;
        }
        adapter.items = invoices;
        if (changed) {
            adapter.notifyDataSetChanged();
        }
        // The event is tracked on every successful load while the query is non-empty, including
        // refreshes and restarts.
        if (InvoiceListFragment.getQuery(fragment) != null && !InvoiceListFragment.getQuery(fragment).isEmpty()) {
            Context context = fragment.getContext();

            String searchValue = InvoiceListFragment.getQuery(fragment);
            String searchType = fragment.getSearchType();

            HashMap<String, Object> params = new HashMap<>();
            params.put("Recherche", searchValue);
            params.put("type recherche", searchType);
            CoroutineHelper.trackEvent(context, "Facturation", "Recherche", params);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return fragment.createListLoader(args, InvoiceListFragment.getStatus(fragment), InvoiceListFragment.getQuery(fragment));
    }

    @Override
    public void onError(Loader loader, Exception exception) {
        InvoiceListFragment.getRefreshLayout(fragment).setRefreshing(false);
        CoroutineHelper.showError(this.fragment, exception, null);
    }
}

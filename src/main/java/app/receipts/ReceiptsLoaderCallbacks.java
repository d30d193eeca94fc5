/*
 * Connects ReceiptsLoader to ReceiptsFragment. The loader is created with the fragment's current
 * search query, so restartLoader after a search picks up the new query. On completion the refresh
 * spinner stops before the list or the error is shown.
 */
package app.receipts;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.Loader;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.ReceiptsList;

import java.util.HashMap;

public class ReceiptsLoaderCallbacks extends ReceiptsLoader.LoaderCallbacks {
    public final ReceiptsFragment fragment;

    public ReceiptsLoaderCallbacks(ReceiptsFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onSuccess(Loader<ReceiptsList> loader, ReceiptsList result) {
        ReceiptsFragment.getRefreshLayout(fragment).setRefreshing(false);
        // setDocuments reorders the list so pending receipts come first.
        ReceiptsFragment.getAdapter(fragment).setDocuments(result.getReceipts());
        // Only non-empty searches are tracked. A null or empty query means the plain list.
        if (ReceiptsFragment.getSearchQuery(fragment) != null && !ReceiptsFragment.getSearchQuery(fragment).isEmpty()) {
            Context ctx = fragment.getContext();
            String query = ReceiptsFragment.getSearchQuery(fragment);
            HashMap<String, Object> params = new HashMap<>();
            params.put("Recherche", query);
            CoroutineHelper.trackEvent(ctx, "Documents", "Rechercher documents", params);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new ReceiptsLoader(fragment.getContext(), ReceiptsFragment.getSearchQuery(fragment));
    }

    @Override
    public void onError(Loader<ReceiptsList> receiptsListLoader, Exception e) {
        ReceiptsFragment.getRefreshLayout(fragment).setRefreshing(false);
        CoroutineHelper.showError(fragment, e, R.string.receipts_error);
    }
}

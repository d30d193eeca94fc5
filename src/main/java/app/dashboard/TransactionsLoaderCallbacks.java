/*
 * Connects the uncategorized transactions loader to the dashboard: onCreateLoader builds it,
 * onSuccess hands the list to the adapter's updateList, and onError reports the failure through
 * the shared helper.
 */
package app.dashboard;

import android.os.Bundle;

import androidx.loader.content.Loader;

import app.banking.ui.TransactionsLoader;

import shared.util.CoroutineHelper;

import com.lanretor.tiime.model.TransactionsList;

public class TransactionsLoaderCallbacks extends TransactionsLoader.Callbacks {

    public final DashboardFragment fragment;

    public TransactionsLoaderCallbacks(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<TransactionsList> onCreateLoader(int id, Bundle args) {
        return new UncategorizedTransactionsLoader(fragment.getContext());
    }

    @Override
    public void onSuccess(Loader<TransactionsList> loader, TransactionsList data) {
        // The refresh indicator is stopped on success and on error alike, so it stops whichever
        // way the load ends.
        DashboardFragment.getRefreshLayout(fragment).setRefreshing(false);
        DashboardFragment.getAdapter(fragment).updateList(data);
    }

    @Override
    public void onError(Loader<TransactionsList> loader, Exception ex) {
        DashboardFragment.getRefreshLayout(fragment).setRefreshing(false);
        CoroutineHelper.showError(fragment, ex, null);
    }
}

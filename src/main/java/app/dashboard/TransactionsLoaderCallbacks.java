package app.dashboard;

import android.os.Bundle;

import b.B.Q;

import com.lanretor.tiime.model.TransactionsList;

/**
 * On success or failure the refresh spinner is stopped first. New data is handed to the adapter,
 * which rebuilds all rows.
 */
public class TransactionsLoaderCallbacks extends TransactionsLoader.Callbacks {

    public final DashboardFragment fragment;

    public TransactionsLoaderCallbacks(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public b.s.b.a_2 onCreateLoader(int id, Bundle args) {
        return new TransactionsLoader(fragment.l());
    }

    @Override
    public void onLoadSuccess(b.s.b.a_2<TransactionsList> loader, TransactionsList data) {
        DashboardFragment.getRefreshLayout(fragment).setRefreshing(false);
        DashboardFragment.getAdapter(fragment).updateList(data);
    }

    @Override
    public void onLoadError(b.s.b.a_2<TransactionsList> loader, Exception ex) {
        DashboardFragment.getRefreshLayout(fragment).setRefreshing(false);
        // Failures are passed to the shared helper in Q and the list keeps its old data.
        Q.a(fragment, ex, null);
    }
}

/*
 * Turns a submitted dashboard search into the banking section opened with the query passed as an
 * extra.
 */
package app.dashboard;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;

import app.banking.ui.TransactionsFragment;

import com.lanretor.tiime.app.MainActivity;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final DashboardFragment fragment;

    public SearchQueryListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A null query opens nothing but is still reported as handled.
        if (query != null) {
            Intent intent = MainActivity.createSectionIntent(fragment.getActivity(), "banking");
            intent.putExtra(TransactionsFragment.EXTRA_QUERY, query);
            fragment.startActivity(intent);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView's default handling; only submission
        // acts.
        return false;
    }
}

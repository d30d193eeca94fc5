package app.ui.helpers;

import androidx.appcompat.widget.SearchView;

/**
 * Holds a search listener to pass query events on to.
 */
public final class QueryListener implements SearchView.OnCloseListener {
    public final SearchView.OnQueryTextListener listener;

    public QueryListener(SearchView.OnQueryTextListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onClose() {
        // Closing the search hands on a null query, "no search"; the search view then closes.
        listener.onQueryTextSubmit(null);
        return false;
    }
}

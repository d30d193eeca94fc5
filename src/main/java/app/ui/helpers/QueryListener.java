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

    /**
     * Closing the search view ends the search with a null query; false keeps the default close.
     */
    @Override
    public boolean onClose() {
        listener.onQueryTextSubmit(null);
        return false;
    }
}

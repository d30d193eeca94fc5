package app.ui.helpers;

import androidx.appcompat.widget.SearchView;

/**
 * Holds a search listener to pass query events on to.
 */
public final class QueryListener implements SearchView.b_2 {
    public final SearchView.c_2 listener;

    public QueryListener(SearchView.c_2 listener) {
        this.listener = listener;
    }
}

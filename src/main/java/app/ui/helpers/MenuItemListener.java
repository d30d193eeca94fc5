package app.ui.helpers;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

/**
 * Holds a search listener; item events are always reported as handled.
 */
public final class MenuItemListener implements MenuItemCompat.OnActionExpandListener {
    public final SearchView.OnQueryTextListener listener;

    public boolean onMenuItemActionExpand(MenuItem item) {
        // Always returns true, so the event is consumed.
        return true;
    }

    /**
     * Collapsing the search ends it: the listener gets a null query.
     */
    public boolean onMenuItemActionCollapse(MenuItem item) {
        listener.onQueryTextSubmit(null);
        return true;
    }

    public MenuItemListener(SearchView.OnQueryTextListener listener) {
        this.listener = listener;
    }
}

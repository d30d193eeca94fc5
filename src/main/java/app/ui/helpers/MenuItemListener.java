/*
 * Lets the search menu item expand and collapse freely, and passes a null query to the listener's
 * submit handler when it collapses.
 */
package app.ui.helpers;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

public final class MenuItemListener implements MenuItem.OnActionExpandListener {
    public final SearchView.OnQueryTextListener listener;

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // True lets the expansion go ahead.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing the search hands on a null query, "no search".
        listener.onQueryTextSubmit(null);
        // True lets the collapse proceed once the listener has run.
        return true;
    }

    public MenuItemListener(SearchView.OnQueryTextListener listener) {
        this.listener = listener;
    }
}

package app.ui.helpers;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

/**
 * Holds a search listener; item events are always reported as handled.
 */
public final class MenuItemListener implements b.i.i.g_2 {
    public final SearchView.c_2 listener;

    public boolean a(MenuItem item) {
        // Always returns true, so the event is consumed.
        return true;
    }

    public MenuItemListener(SearchView.c_2 listener) {
        this.listener = listener;
    }
}

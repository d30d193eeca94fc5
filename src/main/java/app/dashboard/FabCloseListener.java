/*
 * Click listener that collapses the floating action menu: it clears the expanded flag and then
 * calls updateMenu to apply the new state.
 */
package app.dashboard;

import android.view.View;

import com.lanretor.tiime.app.dashboard.FloatingActionMenu;

public class FabCloseListener implements View.OnClickListener {
    public final FloatingActionMenu menu;

    public FabCloseListener(FloatingActionMenu menu) { this.menu = menu; }

    @Override public void onClick(View v) {
        menu.expanded = false;
        FloatingActionMenu.updateMenu(menu);
    }
}

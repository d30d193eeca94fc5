/*
 * Click listener that switches the floating action menu between expanded and collapsed, then calls
 * updateMenu to apply the change; FabAnimatorListener hides views after a collapse.
 */
package app.dashboard;

import android.view.View;

import com.lanretor.tiime.app.dashboard.FloatingActionMenu;

public class FabToggleListener implements View.OnClickListener {
    public final FloatingActionMenu menu;

    public FabToggleListener(FloatingActionMenu menu) { this.menu = menu; }

    @Override public void onClick(View v) {
        menu.expanded = !menu.expanded;
        FloatingActionMenu.updateMenu(menu);
    }
}

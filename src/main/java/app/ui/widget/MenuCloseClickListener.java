/*
 * Closes one row's menu when clicked: closeMenu hides that menu with an animation and clears the
 * helper's record of the open row and its item id.
 */
package app.ui.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MenuCloseClickListener implements View.OnClickListener {
    public final SwipeMenuHelper owner;
    public final RecyclerView.ViewHolder holder;

    public MenuCloseClickListener(final SwipeMenuHelper owner, final RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        owner.closeMenu(holder);
    }
}

package app.ui.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;

import java.lang.ref.WeakReference;

/**
 * Provides behavior for long tapping a ViewHolder to show a menu.
 * Only one holder can be opened at a time.
 *
 * @param <THolder> ViewHolder type
 */
public abstract class SwipeMenuHelper<THolder extends RecyclerView.ViewHolder> {
    /**
     * Weakly held so the helper never keeps a detached ViewHolder alive.
     */
    public WeakReference<THolder> openHolder;
    public long openItemId;

    /**
     * @return menu View to reveal.
     */
    public abstract View getMenuView(THolder holder);

    /**
     * Setup the menu for a ViewHolder.
     * @param holder ViewHolder
     */
    public void setupMenu(final THolder holder) {
        final View menuView = getMenuView(holder);
        holder.itemView.setOnLongClickListener(new RevealLongClickListener(this, menuView, holder));
        holder.itemView.findViewById(R.id.menu_close).setOnClickListener(new MenuCloseClickListener(this, holder));
    }

    public void hideMenu(final THolder holder) {
        final View menuView = getMenuView(holder);
        menuView.setVisibility(View.INVISIBLE);
        // Only clears the open reference when the hidden holder is the open one, so hiding a
        // recycled row leaves another open menu tracked.
        if (openHolder != null && openHolder.get() == holder) {
            openHolder = null;
        }
    }

    /**
     * Call when binding a holder, so a row rebound to the open item id shows its menu again.
     */
    public void restoreMenu(final THolder holder) {
        if (openItemId == holder.getItemId()) {
            final View menuView = getMenuView(holder);
            menuView.setVisibility(View.VISIBLE);
            openHolder = new WeakReference<>(holder);
        }
    }

    public void closeMenu(final THolder holder) {
        final View menuView = getMenuView(holder);
        if (menuView != null) {
            CoroutineHelper.hideAnimated(menuView);
        }
        openHolder = null;
        // Resets the id to 0, so an item whose id is 0 counts as open after restoreMenu.
        openItemId = 0L;
    }
}

/*
 * Opens one list row's menu on long press. Any menu already open on another row is first hidden
 * with an animation, then this row's menu is made visible with a circular reveal, or a fade-in
 * before Lollipop. The row and its item id are then stored in SwipeMenuHelper's openHolder and
 * openItemId, so only one menu stays open and restoreMenu can show it again when a holder with
 * that id is bound.
 */
package app.ui.widget;

import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import shared.util.CoroutineHelper;

import java.lang.ref.WeakReference;

/**
 * View.OnLongClickListener which reveals the menu (e.g. context menu)
 */
public class RevealLongClickListener implements View.OnLongClickListener {
    public final SwipeMenuHelper owner;
    public final View menuView;
    public final RecyclerView.ViewHolder holder;

    public RevealLongClickListener(final SwipeMenuHelper owner, final View menuView,
                                   final RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.menuView = menuView;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(final View v) {
        // A menu its binding took out (GONE, as on a pending invoice's card) is not offered.
        if (menuView.getVisibility() == View.GONE) {
            // Returning true still consumes the long press, so no other long-click handling runs.
            return true;
        }
        final WeakReference<RecyclerView.ViewHolder> lastHolder = owner.openHolder;
        if (lastHolder != null) {
            // The weak reference may already be cleared, in which case nothing is hidden.
            final RecyclerView.ViewHolder lastHolderValue = lastHolder.get();
            if (lastHolderValue != null) {
                CoroutineHelper.hideAnimated(owner.getMenuView(lastHolderValue));
            }
        }

        menuView.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int cx = menuView.getWidth() / 2;
            final int cy = menuView.getHeight() / 2;
            // Example: a 200 x 100 menu gives a center of (100, 50) and a radius of about 111.8,
            // the distance to each corner, so the circle ends up covering the whole view.
            final float finalRadius = (float) Math.hypot(cx, cy);
            ViewAnimationUtils.createCircularReveal(menuView, cx, cy, 0, finalRadius).start();
        } else {
            final Animation fadeInAnimation = AnimationUtils.loadAnimation(menuView.getContext(), android.R.anim.fade_in);
            menuView.startAnimation(fadeInAnimation);
        }

        owner.openHolder = new WeakReference<>(holder);
        owner.openItemId = holder.getItemId();
        return true;
    }
}

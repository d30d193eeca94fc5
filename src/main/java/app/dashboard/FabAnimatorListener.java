/*
 * Animator listener for the floating action menu. When an animation ends it hides the given view
 * only if the menu is collapsed, so the view stays visible after an expand animation and is
 * removed from layout after a collapse.
 */
package app.dashboard;

import android.animation.Animator;
import android.view.View;

import com.lanretor.tiime.app.dashboard.FloatingActionMenu;

public class FabAnimatorListener implements Animator.AnimatorListener {
    public final FloatingActionMenu menu;
    public final View view;

    public FabAnimatorListener(FloatingActionMenu menu, View view) {
        this.menu = menu;
        this.view = view;
    }

    @Override public void onAnimationStart(Animator animation) { }

    @Override public void onAnimationEnd(Animator animation) {
        if (!menu.expanded) view.setVisibility(View.GONE);
    }

    @Override public void onAnimationCancel(Animator animation) { }
    @Override public void onAnimationRepeat(Animator animation) { }
}

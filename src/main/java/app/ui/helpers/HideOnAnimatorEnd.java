/*
 * Animator counterpart of HideOnAnimationEnd: the view becomes INVISIBLE when the animator ends.
 * Cancel does nothing itself, but a cancelled Animator also reports its end, so the view is hidden
 * then as well.
 */
package app.ui.helpers;

import android.animation.Animator;
import android.view.View;

public final class HideOnAnimatorEnd implements Animator.AnimatorListener {
    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.setVisibility(View.INVISIBLE);
    }

    public HideOnAnimatorEnd(View view) {
        this.view = view;
    }

    public final View view;
}

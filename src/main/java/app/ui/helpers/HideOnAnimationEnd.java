/*
 * Makes its view INVISIBLE when the animation ends, so the view is no longer drawn but keeps its
 * layout space; start and repeat are ignored.
 */
package app.ui.helpers;

import android.view.View;
import android.view.animation.Animation;

public final class HideOnAnimationEnd implements Animation.AnimationListener {
    public final View view;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.INVISIBLE);
    }

    public HideOnAnimationEnd(View view) {
        this.view = view;
    }
}

/*
 * Grows a view from almost zero height to its measured full height, then returns its height to
 * WRAP_CONTENT.
 */
package app.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandAnimation extends Animation {
    public final int targetHeight;
    public final View view;
    public final int fullHeight;

    public ExpandAnimation(final View view) {
        this.view = view;
        // fullHeight comes from this measure pass and scales every frame.
        view.measure(view.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        fullHeight = view.getMeasuredHeight();
        // Starting at 1 px before making the view visible keeps it from showing at full size
        // before the first frame.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        targetHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    public void applyTransformation(final float interpolatedTime, final Transformation t) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Example: fullHeight 300 at time 0.5 gives 150 px; the last frame switches to
        // WRAP_CONTENT so later content changes can still resize the view.
        layoutParams.height = interpolatedTime == 1 ? targetHeight : (int) (fullHeight * interpolatedTime);
        view.requestLayout();
    }
}

/*
 * Shrinks a view's height linearly from the height it was last measured at down to nothing, then
 * takes it out of layout.
 */
package app.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CollapseAnimation extends Animation {
    public final View view;
    public final int originalHeight;

    public CollapseAnimation(final View view) {
        this.view = view;
        // Read at construction, so the view must already be measured.
        originalHeight = view.getMeasuredHeight();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    public void applyTransformation(final float interpolatedTime, final Transformation t) {
        if (interpolatedTime == 1) {
            // On the last frame the view becomes GONE instead of having height 0.
            view.setVisibility(View.GONE);
        } else {
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Example: 200 px at interpolated time 0.25 gives 200 - 50 = 150 px.
            layoutParams.height = originalHeight - (int) (originalHeight * interpolatedTime);
            view.requestLayout();
        }
    }
}

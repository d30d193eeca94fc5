/*
 * Lowers the stepper's value by one on each click; setValue clamps it, so clicks at minValue leave
 * it unchanged.
 */
package app.ui.widget;

import android.view.View;

public class DecrementClickListener implements View.OnClickListener {
    public final NumberStepper stepper;

    public DecrementClickListener(final NumberStepper stepper) {
        this.stepper = stepper;
    }

    @Override
    public void onClick(final View v) {
        stepper.setValue(stepper.getValue() - 1);
    }
}

package app.ui.widget;

import android.view.View;

public class IncrementClickListener implements View.OnClickListener {
    public final NumberStepper stepper;

    public IncrementClickListener(final NumberStepper stepper) {
        this.stepper = stepper;
    }

    @Override
    public void onClick(final View v) {
        // The value is clamped in setValue, so pressing at the maximum has no effect.
        // At the largest int the sum would overflow to the smallest, so nothing is added there.
        if (stepper.getValue() == Integer.MAX_VALUE) {
            return;
        }
        stepper.setValue(stepper.getValue() + 1);
    }
}

package app.ui.binding;

import com.lanretor.tiime.model.MileageAllowanceRequest;

/**
 * Two-way listener: copies the distance field's value back into the bound request whenever the
 * input changes.
 */
public class DistanceChangeListener implements b.l.g_2 {
    public final MileageAllowanceFormBindingImpl binding;
    public DistanceChangeListener(MileageAllowanceFormBindingImpl binding) {
        this.binding = binding;
    }
    @Override
    public void a() {
        // localize variables for thread safety
        java.lang.Number distanceInputGetValue = binding.distanceInput.getValue();
        MileageAllowanceRequest request = binding.request;

        // With no request bound, edits are dropped.
        if (request != null) {
            request.setDistance((Integer)distanceInputGetValue);
        }
    }
}

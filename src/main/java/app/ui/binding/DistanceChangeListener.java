/*
 * Copies the distance input back into the form binding's request each time the input changes; it
 * is the reverse of executeBindings writing the request into that input.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;

import com.lanretor.tiime.model.MileageAllowanceRequest;

public class DistanceChangeListener implements InverseBindingListener {
    public final MileageAllowanceFormBindingImpl binding;
    public DistanceChangeListener(MileageAllowanceFormBindingImpl binding) {
        this.binding = binding;
    }
    @Override
    public void onChange() {
        // localize variables for thread safety
        java.lang.Number distanceInputGetValue = binding.distanceInput.getValue();
        MileageAllowanceRequest request = binding.request;

        // With no request bound, the edit stays only in the view. A null value stays null, and any
        // other value is cut to an int, so a Double 12.7 becomes 12.
        if (request != null) {
            request.setDistance(distanceInputGetValue != null ? distanceInputGetValue.intValue() : null);
        }
    }
}

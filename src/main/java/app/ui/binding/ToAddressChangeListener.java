package app.ui.binding;

import com.lanretor.tiime.model.MileageAllowanceRequest;

/**
 * Two-way listener: copies the destination address text into the bound request; edits are dropped
 * while no request is bound.
 */
public class ToAddressChangeListener implements androidx.databinding.InverseBindingListener {
    public final MileageAllowanceFormBindingImpl binding;
    public ToAddressChangeListener(MileageAllowanceFormBindingImpl binding) {
        this.binding = binding;
    }
    @Override
    public void onChange() {
        // localize variables for thread safety
        java.lang.String binding_toAddressInputGetTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(binding.toAddressInput);
        MileageAllowanceRequest request = binding.request;

        if (request != null) {
            request.setToAddress(binding_toAddressInputGetTextString);
        }
    }
}

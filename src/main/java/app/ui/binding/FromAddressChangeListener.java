package app.ui.binding;

import com.lanretor.tiime.model.MileageAllowanceRequest;

/**
 * Two-way listener: copies the start address text into the bound request; edits are dropped while
 * no request is bound.
 */
public class FromAddressChangeListener implements androidx.databinding.InverseBindingListener {
    public final MileageAllowanceFormBindingImpl binding;
    public FromAddressChangeListener(MileageAllowanceFormBindingImpl binding) {
        this.binding = binding;
    }
    @Override
    public void onChange() {
        // localize variables for thread safety
        java.lang.String binding_fromAddressInputGetTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(binding.fromAddressInput);
        MileageAllowanceRequest request = binding.request;

        if (request != null) {
            request.setFromAddress(binding_fromAddressInputGetTextString);
        }
    }
}

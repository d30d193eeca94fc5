package app.ui.binding;

import com.lanretor.tiime.model.MileageAllowanceRequest;

/**
 * Two-way listener: copies the purpose text into the bound request; edits are dropped while no
 * request is bound.
 */
public class PurposeChangeListener implements androidx.databinding.InverseBindingListener {
    public final MileageAllowanceFormBindingImpl binding;
    public PurposeChangeListener(MileageAllowanceFormBindingImpl binding) {
        this.binding = binding;
    }
    @Override
    public void onChange() {
        // localize variables for thread safety
        java.lang.String binding_purposeInputGetTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(binding.purposeInput);
        MileageAllowanceRequest request = binding.request;

        if (request != null) {
            request.setPurpose(binding_purposeInputGetTextString);
        }
    }
}

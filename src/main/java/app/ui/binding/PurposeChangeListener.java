package app.ui.binding;

import com.lanretor.tiime.model.MileageAllowanceRequest;

/**
 * Two-way listener: copies the purpose text into the bound request; edits are dropped while no
 * request is bound.
 */
public class PurposeChangeListener implements b.l.g_2 {
    public final MileageAllowanceFormBindingImpl binding;
    public PurposeChangeListener(MileageAllowanceFormBindingImpl binding) {
        this.binding = binding;
    }
    @Override
    public void a() {
        // localize variables for thread safety
        java.lang.String binding_purposeInputGetTextString = a.a.a.a.c_2.d(binding.purposeInput);
        MileageAllowanceRequest request = binding.request;

        if (request != null) {
            request.setPurpose(binding_purposeInputGetTextString);
        }
    }
}

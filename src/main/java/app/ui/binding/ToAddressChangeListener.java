package app.ui.binding;

import com.lanretor.tiime.model.MileageAllowanceRequest;

/**
 * Two-way listener: copies the destination address text into the bound request; edits are dropped
 * while no request is bound.
 */
public class ToAddressChangeListener implements b.l.g_2 {
    public final MileageAllowanceFormBindingImpl binding;
    public ToAddressChangeListener(MileageAllowanceFormBindingImpl binding) {
        this.binding = binding;
    }
    @Override
    public void a() {
        // localize variables for thread safety
        java.lang.String binding_toAddressInputGetTextString = a.a.a.a.c_2.d(binding.toAddressInput);
        MileageAllowanceRequest request = binding.request;

        if (request != null) {
            request.setToAddress(binding_toAddressInputGetTextString);
        }
    }
}

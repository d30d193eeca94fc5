package app.ui.binding;

import com.lanretor.tiime.model.MileageAllowanceRequest;

/**
 * Two-way listener: copies the start address text into the bound request; edits are dropped while
 * no request is bound.
 */
public class FromAddressChangeListener implements b.l.g_2 {
    public final MileageAllowanceFormBindingImpl binding;
    public FromAddressChangeListener(MileageAllowanceFormBindingImpl binding) {
        this.binding = binding;
    }
    @Override
    public void a() {
        // localize variables for thread safety
        java.lang.String binding_fromAddressInputGetTextString = a.a.a.a.c_2.d(binding.fromAddressInput);
        MileageAllowanceRequest request = binding.request;

        if (request != null) {
            request.setFromAddress(binding_fromAddressInputGetTextString);
        }
    }
}

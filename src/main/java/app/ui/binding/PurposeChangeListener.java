/*
 * Copies the purpose input's text into the form binding's request on each change; it is the
 * reverse of executeBindings writing the request's purpose into that input.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanretor.tiime.model.MileageAllowanceRequest;

public class PurposeChangeListener implements InverseBindingListener {
    public final MileageAllowanceFormBindingImpl binding;
    public PurposeChangeListener(MileageAllowanceFormBindingImpl binding) {
        this.binding = binding;
    }
    @Override
    public void onChange() {
        // localize variables for thread safety
        String binding_purposeInputGetTextString = TextViewBindingAdapter.getTextString(binding.purposeInput);
        MileageAllowanceRequest request = binding.request;

        // With no request bound, the typed text stays only in the view.
        if (request != null) {
            request.setPurpose(binding_purposeInputGetTextString);
        }
    }
}

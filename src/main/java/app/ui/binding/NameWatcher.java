/*
 * Copies the name input's text into the vehicle request of a VehicleRequestFormBinding each time
 * the framework reports an inverse change.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanretor.tiime.model.VehicleRequest;

/** Writes the name input back into the edited vehicle request. */
public class NameWatcher implements InverseBindingListener {
    public final VehicleRequestFormBinding binding;

    public NameWatcher(VehicleRequestFormBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        String text = TextViewBindingAdapter.getTextString(this.binding.nameInput);
        VehicleRequest vehicleRequest = this.binding.vehicleRequest;

        // With no request bound, the edit is not stored and no exception is thrown.
        if (vehicleRequest != null) {
            vehicleRequest.setName(text);
        }
    }

}

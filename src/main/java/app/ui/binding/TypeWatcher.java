/*
 * Copies the type spinner's selected item, cast to String, into the vehicle request of a
 * VehicleRequestFormBinding when the selection changes.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;

import com.lanretor.tiime.model.VehicleRequest;

/** Writes the selected vehicle type back into the edited vehicle request. */
public class TypeWatcher implements InverseBindingListener {
    public final VehicleRequestFormBinding binding;

    public TypeWatcher(VehicleRequestFormBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        Object selectedItem = this.binding.typeSpinner.getSelectedItem();
        VehicleRequest vehicleRequest = this.binding.vehicleRequest;

        if (vehicleRequest != null) {
            // When nothing is selected, getSelectedItem gives null, and the cast passes that null
            // on as the type.
            vehicleRequest.setType((String) selectedItem);
        }
    }

}

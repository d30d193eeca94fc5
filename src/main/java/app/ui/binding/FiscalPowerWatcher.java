/*
 * Copies the fiscal power spinner's selected item, cast to String, into the vehicle request held
 * by a VehicleRequestFormBinding whenever the selection changes.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;

import com.lanretor.tiime.model.VehicleRequest;

/** Writes the selected fiscal power back into the edited vehicle request. */
public class FiscalPowerWatcher implements InverseBindingListener {
    public final VehicleRequestFormBinding binding;

    public FiscalPowerWatcher(VehicleRequestFormBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        Object selectedItem = this.binding.fiscalPowerSpinner.getSelectedItem();
        VehicleRequest vehicleRequest = this.binding.vehicleRequest;

        if (vehicleRequest != null) {
            // getSelectedItem returns null when nothing is selected, and casting null succeeds, so
            // the request then gets a null fiscal power.
            vehicleRequest.setFiscalPower((String) selectedItem);
        }
    }

}

/*
 * Handles a tap on a vehicle row in the picker. The chosen vehicle's id goes to the picker's
 * result callback, and then the picker dialog is dismissed.
 */
package app.mileages.vehicles.callbacks;

import android.view.View;

import shared.util.CoroutineHelper;

import com.lanretor.tiime.app.mileages.vehicles.VehiclePickerFragment;
import com.lanretor.tiime.model.Vehicle;

public final class VehicleAttachmentClickListener implements View.OnClickListener {
    public final VehiclePickerFragment.VehicleAdapter listener;
    public final Vehicle vehicle;

    public VehicleAttachmentClickListener(VehiclePickerFragment.VehicleAdapter listener, Vehicle vehicle) {
        this.listener = listener;
        this.vehicle = vehicle;
    }

    @Override
    public final void onClick(View view) {
        // The result is handed over first, so the callback runs before the picker is dismissed.
        CoroutineHelper.getResultHolder(this.listener.fragment).getOnResult().invoke(this.vehicle.getId());
        this.listener.fragment.dismiss();
    }
}

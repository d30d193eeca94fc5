/*
 * On its first emission, sets the request's vehicle id from the observed associate's default
 * vehicle, then unregisters itself from the view model's associate LiveData, so later associate
 * changes no longer touch the request.
 */
package app.mileage.places;

import androidx.lifecycle.Observer;

import com.lanretor.tiime.app.mileages.MileageActivity;
import com.lanretor.tiime.model.Associate;
import com.lanretor.tiime.model.MileageAllowanceRequest;

/** Applies the associate's default vehicle to the request, then stops observing. */
public final class DefaultVehicleObserver implements Observer {

    public final MileageActivity.VM viewModel;

    public final MileageAllowanceRequest request;

    public DefaultVehicleObserver(MileageActivity.VM viewModel, MileageAllowanceRequest request) {
        super();
        this.viewModel = viewModel;
        this.request = request;
    }

    @Override
    public void onChanged(Object t) {
        Associate associate = (Associate) t;

        Long defaultVehicleId;
        long vehicleId;
        // No associate, or an associate with no default vehicle, yields 0L.
        if (associate != null && (defaultVehicleId = associate.getDefaultVehicleId()) != null) {
            vehicleId = defaultVehicleId;
        } else {
            vehicleId = 0L;
        }
        request.setVehicleId(vehicleId);
        viewModel.getAssociate().removeObserver(this);

    }
}

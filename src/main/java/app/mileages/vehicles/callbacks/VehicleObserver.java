/*
 * Pushes each vehicle that the observed LiveData publishes into the editor's binding, so the
 * dialog's fields follow the view model. DialogShowListener registers it once the dialog shows.
 */
package app.mileages.vehicles.callbacks;

import androidx.lifecycle.Observer;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;
import com.lanretor.tiime.model.Vehicle;

public final class VehicleObserver<T> implements Observer {
    public final DialogShowListener listener;

    public VehicleObserver(DialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(Object value) {
        VehicleEditorFragment.getBinding(this.listener.fragment).setVehicle((Vehicle) value);
    }
}

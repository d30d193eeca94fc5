package app.mileages.vehicles.callbacks;

import b.r.z;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;
import com.lanretor.tiime.model.Vehicle;

/**
 * Pushes every vehicle update into the editor's data binding, including null.
 */
public final class VehicleObserver<T> implements z {
    public final DialogShowListener listener;

    public VehicleObserver(DialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(Object value) {
        VehicleEditorFragment.getBinding(this.listener.fragment).setVehicle((Vehicle) value);
    }
}

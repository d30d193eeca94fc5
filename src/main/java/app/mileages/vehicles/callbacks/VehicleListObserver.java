/*
 * Forwards each list that the observed LiveData publishes to the picker binding's setItems. The
 * value is cast to List without a check, so a null value is passed on as null.
 */
package app.mileages.vehicles.callbacks;

import androidx.lifecycle.Observer;

import app.ui.binding.VehiclePickerBinding;

import java.util.List;

public final class VehicleListObserver<T> implements Observer {
    public final VehiclePickerBinding presenter;

    public VehicleListObserver(VehiclePickerBinding presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(Object value) {
        this.presenter.setItems((List) value);
    }
}

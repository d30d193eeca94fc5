/*
 * Binds each emitted Vehicle, null included, to the activity's binding through setVehicle.
 */
package app.mileage.places;

import androidx.lifecycle.Observer;

import com.lanretor.tiime.app.mileages.MileageActivity;
import com.lanretor.tiime.model.Vehicle;

public final class VehicleObserver<T>
		implements Observer {
	public final MileageActivity activity;
	
	public VehicleObserver(MileageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChanged(final Object o) {
		final Vehicle vehicle = (Vehicle) o;
		MileageActivity.getBinding(activity).setVehicle(vehicle);
	}
}

package app.mileage.places;

import com.lanretor.tiime.app.mileages.MileageActivity;
import com.lanretor.tiime.model.Vehicle;

public final class VehicleObserver<T>
		implements b.r.z {
	public final MileageActivity activity;
	
	public VehicleObserver(MileageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(final Object o) {
		final Vehicle vehicle = (Vehicle) o;
		MileageActivity.getBinding(activity).setVehicle(vehicle);
	}
}

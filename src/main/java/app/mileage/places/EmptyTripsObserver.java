/*
 * Sets the binding's empty flag from each trip list. The flag is true only for a non-null empty
 * list; a null or non-empty list gives false.
 */
package app.mileage.places;

import androidx.lifecycle.Observer;

import com.lanretor.tiime.app.mileages.MileageActivity;

import java.util.List;

public final class EmptyTripsObserver<T>
		implements Observer {
	public final MileageActivity activity;
	
	public EmptyTripsObserver(MileageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChanged(final Object o) {
		final List trips = (List) o;
		MileageActivity.getBinding(activity).setEmpty(trips != null? trips.isEmpty(): false);
	}
}

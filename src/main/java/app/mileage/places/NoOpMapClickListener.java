/*
 * A single shared click listener that does nothing. MapInitializer installs it so taps on those
 * maps have no effect.
 */
package app.mileage.places;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public final class NoOpMapClickListener
		implements GoogleMap.OnMapClickListener {
	public static final NoOpMapClickListener INSTANCE;
	
	static {
		final NoOpMapClickListener noOpMapClickListener = new NoOpMapClickListener();
		INSTANCE = noOpMapClickListener;
	}
	
	// Map clicks are ignored.
	@Override
	public final void onMapClick(final LatLng it) {
	}
}

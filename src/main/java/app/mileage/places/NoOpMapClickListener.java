package app.mileage.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stateless, so a single shared instance serves every map.
 */
public final class NoOpMapClickListener
		implements c.e.a.a.j.b_2.a_2 {
	public static final NoOpMapClickListener INSTANCE;
	
	static {
		final NoOpMapClickListener noOpMapClickListener = new NoOpMapClickListener();
		INSTANCE = noOpMapClickListener;
	}
	
	// Map clicks are ignored.
	@Override
	public final void a(final LatLng it) {
	}
}

package app.mileage.places;

import com.lanretor.tiime.app.mileages.MileageActivity;

/**
 * Gets a map object and passes it a MapClickListener wrapping this callback, unlike
 * MapInitializer's shared no-op listener.
 */
public final class MileageMapCallback
		implements c.e.a.a.j.d_2 {
	public final MileageActivity activity;
	
	public MileageMapCallback(MileageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void a(final c.e.a.a.j.b_2 map) {
		map.a(new MapClickListener(this));
		e.d.b.h_2.a(map, "map");
		final c.e.a.a.j.f_2 uiSettings = map.a();
		e.d.b.h_2.a(uiSettings, "map.uiSettings");
		uiSettings.a(false);
	}
}

package app.mileage.places;

/**
 * Stateless callback shared by every MileageListAdapter; it passes the shared no-op listener
 * rather than a per-activity one.
 */
public final class MapInitializer
		implements c.e.a.a.j.d_2 {
	public static final MapInitializer INSTANCE;
	
	static {
		final MapInitializer mapInitializer = new MapInitializer();
		INSTANCE = mapInitializer;
	}
	
	@Override
	public final void a(final c.e.a.a.j.b_2 map) {
		map.a(NoOpMapClickListener.INSTANCE);
		e.d.b.h_2.a(map, "map");
		final c.e.a.a.j.f_2 uiSettings = map.a();
		e.d.b.h_2.a(uiSettings, "map.uiSettings");
		uiSettings.a(false);
	}
}

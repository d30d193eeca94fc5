package app.mileage.places;

/**
 * Stateless callback shared by every MileageListAdapter; it passes the shared no-op listener
 * rather than a per-activity one.
 */
public final class MapInitializer
		implements com.google.android.gms.maps.OnMapReadyCallback {
	public static final MapInitializer INSTANCE;
	
	static {
		final MapInitializer mapInitializer = new MapInitializer();
		INSTANCE = mapInitializer;
	}
	
	@Override
	public final void onMapReady(final com.google.android.gms.maps.GoogleMap map) {
		map.setOnMapClickListener(NoOpMapClickListener.INSTANCE);
		final com.google.android.gms.maps.UiSettings uiSettings = map.getUiSettings();
		kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(uiSettings, "map.uiSettings");
		uiSettings.setAllGesturesEnabled(false);
	}
}

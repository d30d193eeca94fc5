/*
 * A single shared map setup. When a map is ready, it routes clicks to the no-op listener and
 * disables every gesture, which leaves a map that does not respond to touch.
 */
package app.mileage.places;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;

import kotlin.jvm.internal.Intrinsics;

public final class MapInitializer
		implements OnMapReadyCallback {
	/**
	 * One instance is used by every caller, including each MileageListAdapter.
	 */
	public static final MapInitializer INSTANCE;
	
	static {
		final MapInitializer mapInitializer = new MapInitializer();
		INSTANCE = mapInitializer;
	}
	
	@Override
	public final void onMapReady(final GoogleMap map) {
		map.setOnMapClickListener(NoOpMapClickListener.INSTANCE);
		final UiSettings uiSettings = map.getUiSettings();
		Intrinsics.checkExpressionValueIsNotNull(uiSettings, "map.uiSettings");
		uiSettings.setAllGesturesEnabled(false);
	}
}

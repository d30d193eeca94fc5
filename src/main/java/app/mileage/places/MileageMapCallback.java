package app.mileage.places;

import com.lanretor.tiime.app.mileages.MileageActivity;

/**
 * Gets a map object and passes it a MapClickListener wrapping this callback, unlike
 * MapInitializer's shared no-op listener.
 */
public final class MileageMapCallback
		implements com.google.android.gms.maps.OnMapReadyCallback {
	public final MileageActivity activity;
	
	public MileageMapCallback(MileageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onMapReady(final com.google.android.gms.maps.GoogleMap map) {
		map.setOnMapClickListener(new MapClickListener(this));
		final com.google.android.gms.maps.UiSettings uiSettings = map.getUiSettings();
		kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(uiSettings, "map.uiSettings");
		uiSettings.setAllGesturesEnabled(false);
	}
}

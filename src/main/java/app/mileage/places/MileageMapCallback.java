/*
 * Sets up the activity's map once it is ready. Taps go to a MapClickListener bound to this
 * callback, and all gestures are disabled, so the map can be tapped but not panned or zoomed.
 */
package app.mileage.places;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.lanretor.tiime.app.mileages.MileageActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MileageMapCallback
		implements OnMapReadyCallback {
	public final MileageActivity activity;
	
	public MileageMapCallback(MileageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onMapReady(final GoogleMap map) {
		// The listener gets this callback, and through it the activity.
		map.setOnMapClickListener(new MapClickListener(this));
		final UiSettings uiSettings = map.getUiSettings();
		Intrinsics.checkExpressionValueIsNotNull(uiSettings, "map.uiSettings");
		uiSettings.setAllGesturesEnabled(false);
	}
}

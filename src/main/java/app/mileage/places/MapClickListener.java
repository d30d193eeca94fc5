/*
 * Passes every map click to the view model's onMapClick, reached through the activity held by the
 * MileageMapCallback; the clicked coordinates are ignored.
 */
package app.mileage.places;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.lanretor.tiime.app.mileages.MileageActivity;

/** Forwards clicks on the trip map to the activity. */
public final class MapClickListener implements GoogleMap.OnMapClickListener {

    public final MileageMapCallback holder;

    public MapClickListener(MileageMapCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void onMapClick(LatLng it) {
        MileageActivity.getViewModel(holder.activity).onMapClick();
    }
}

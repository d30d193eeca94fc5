// Stand-in for play-services-places' PlaceDetectionClient (not served by any registry): the places
// of server/places.json (see Places) around the device's last known location, nearest first.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PlaceDetectionClient {
    private final Context context;

    PlaceDetectionClient(Context context) {
        this.context = context;
    }

    /**
     * Needs the fine location permission, as the real service does. Without a known location of
     * the device there is no place around it.
     */
    public Task<PlaceLikelihoodBufferResponse> getCurrentPlace(PlaceFilter filter) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location device;
        try {
            device = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (device == null) {
                device = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        List<PlaceLikelihood> likelihoods = new ArrayList<>();
        if (device != null) {
            for (StandInPlace place : Places.all()) {
                float[] metres = new float[1];
                Location.distanceBetween(device.getLatitude(), device.getLongitude(), place.lat, place.lng, metres);
                // 1 at the place itself, 0.5 one kilometre away
                likelihoods.add(new PlaceLikelihood(place, 1000f / (1000f + metres[0])));
            }
            likelihoods.sort(Comparator.comparing(PlaceLikelihood::getLikelihood).reversed());
        }
        return Tasks.forResult(new PlaceLikelihoodBufferResponse(likelihoods));
    }
}

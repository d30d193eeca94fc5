// Stand-in for play-services-places' PlaceLikelihood (not served by any registry): a place near the
// device and how likely the device is there.
package com.google.android.gms.location.places;

public final class PlaceLikelihood {
    private final Place place;
    private final float likelihood;

    PlaceLikelihood(Place place, float likelihood) {
        this.place = place;
        this.likelihood = likelihood;
    }

    public Place getPlace() {
        return place;
    }

    public float getLikelihood() {
        return likelihood;
    }
}

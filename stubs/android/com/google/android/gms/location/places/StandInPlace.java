// Stand-in for play-services-places' place and prediction entities: one place of
// server/places.json (see Places), seen as a Place and as an autocomplete prediction of it.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.maps.model.LatLng;

final class StandInPlace implements Place, AutocompletePrediction {
    String name;
    String address;
    String placeId;
    double lat;
    double lng;

    @Override
    public String getId() {
        return placeId;
    }

    @Override
    public CharSequence getName() {
        return name;
    }

    @Override
    public CharSequence getAddress() {
        return address;
    }

    @Override
    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    @Override
    public String getPlaceId() {
        return placeId;
    }

    @Override
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return name;
    }

    @Override
    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return address;
    }

    @Override
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return name + ", " + address;
    }
}

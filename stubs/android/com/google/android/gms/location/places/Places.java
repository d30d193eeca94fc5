// Stand-in for play-services-places' entry point (the old GeoDataClient API), which no registry
// serves. It answers from server/places.json, the data file of places that the stand-in server's
// Directions service also reads (both from the classpath), instead of Google's Places service.
package com.google.android.gms.location.places;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class Places {

    private static List<StandInPlace> places;

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient();
    }

    public static PlaceDetectionClient getPlaceDetectionClient(Context context) {
        return new PlaceDetectionClient(context.getApplicationContext());
    }

    /** The places of the data file, read once. */
    static synchronized List<StandInPlace> all() {
        if (places == null) {
            try (InputStream in = Places.class.getResourceAsStream("/server/places.json");
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                places = new Gson().fromJson(reader, new TypeToken<List<StandInPlace>>() {}.getType());
            } catch (IOException | NullPointerException e) {
                throw new IllegalStateException("server/places.json is not on the classpath", e);
            }
        }
        return places;
    }
}

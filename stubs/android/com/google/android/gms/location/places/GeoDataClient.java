// Stand-in for play-services-places' GeoDataClient (not served by any registry): autocomplete
// predictions for a query, from the places of server/places.json (see Places).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoDataClient {

    GeoDataClient() {
    }

    /**
     * The places whose name or address holds every word of the query (case and accents ignored),
     * within the bounds when some are given. The data file only holds places in France, so the
     * filter's country restricts nothing further.
     */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        String[] words = normalize(query).split(" ");
        for (StandInPlace place : Places.all()) {
            String text = normalize(place.name + " " + place.address);
            boolean matches = bounds == null || bounds.contains(place.getLatLng());
            for (String word : words) {
                matches &= text.contains(word);
            }
            if (matches) {
                predictions.add(place);
            }
        }
        return Tasks.forResult(new AutocompletePredictionBufferResponse(predictions));
    }

    static String normalize(String text) {
        String plain = Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim();
    }
}

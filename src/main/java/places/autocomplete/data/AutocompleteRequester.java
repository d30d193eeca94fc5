/*
 * Starts an autocomplete lookup by packing its arguments into an AutocompleteCall bound to
 * PlacesApiRegistry.geoDataApi and enqueuing it on the given client, whose PendingOperation later
 * yields a PredictionBuffer.
 */
package places.autocomplete.data;

import base.api.ApiClient;
import base.api.PendingOperation;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLngBounds;

import places.autocomplete.PlacesApiRegistry;
import places.autocomplete.PredictionBuffer;

public final class AutocompleteRequester {
    public final PendingOperation<PredictionBuffer> autocomplete(ApiClient client, String query, LatLngBounds latLngBounds, int limit, AutocompleteFilter autocompleteFilter) {
        return client.enqueue(new AutocompleteCall(this, PlacesApiRegistry.geoDataApi, client, query, latLngBounds, limit, autocompleteFilter));
    }
}

/*
 * Carries the parameters of one autocomplete request and, when executed, hands them to a
 * PlacesServiceClient together with itself wrapped in PlaceCallbacks, so the reply comes back to
 * this call.
 */
package places.autocomplete.data;

import base.api.ApiClient;
import base.api.ServiceApi;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLngBounds;

import places.data.PlaceCallbacks;

public final class AutocompleteCall extends PlaceCallbacks.PredictionCallback {
    public final LatLngBounds bounds;
    public final AutocompleteFilter filter;
    public final int limit;
    public final String query;

    public AutocompleteCall(AutocompleteRequester autocompleteRequester, ServiceApi api, ApiClient client, String query, LatLngBounds latLngBounds, int limit, AutocompleteFilter autocompleteFilter) {
        super(api, client);
        this.query = query;
        this.bounds = latLngBounds;
        this.limit = limit;
        this.filter = autocompleteFilter;
    }

    /**
     * The service client must be a PlacesServiceClient or the cast throws ClassCastException;
     * query, bounds, limit and filter are passed on unchanged.
     */
    @Override
    public final void execute(ServiceApi.Client serviceClient) {
        ((PlacesServiceClient) serviceClient).autocomplete(new PlaceCallbacks(this), this.query, this.bounds, this.limit, this.filter);
    }
}

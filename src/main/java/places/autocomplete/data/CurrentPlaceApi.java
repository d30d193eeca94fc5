/*
 * Starts a current-place lookup by wrapping the caller's filter in a CurrentPlaceRequest bound to
 * the place-detection API and passing it to the given client, returning what that call yields.
 */
package places.autocomplete.data;

import places.data.CurrentPlaceFilter;
import places.data.PlaceEstimateResult;
import places.data.PlacesApis;

public final class CurrentPlaceApi {
    public final c.e.a.a.e.a.g_2<PlaceEstimateResult> getCurrentPlace(c.e.a.a.e.a.f_2 client, CurrentPlaceFilter filter) {
        return client.a(new CurrentPlaceRequest(this, PlacesApis.PLACE_DETECTION_API, client, filter));
    }
}

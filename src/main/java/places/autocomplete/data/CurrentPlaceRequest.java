/*
 * Carries a current-place filter to the detection service: when handed a connected client, it
 * issues requestCurrentPlace with itself wrapped in PlaceCallbacks.
 */
package places.autocomplete.data;

import places.data.CurrentPlaceFilter;
import places.data.PlaceCallbacks;

public final class CurrentPlaceRequest extends PlaceCallbacks.EstimateCallback {
    public final CurrentPlaceFilter options;

    public CurrentPlaceRequest(CurrentPlaceApi currentPlaceApi, c.e.a.a.e.a.a_2 api, c.e.a.a.e.a.f_2 client, CurrentPlaceFilter options) {
        super(api, client);
        this.options = options;
    }

    @Override
    public final void a(c.e.a.a.e.a.a_2.b_2 client) {
        // The cast assumes the API given at construction yields a PlaceDetectionClient; any other
        // client type throws ClassCastException here.
        PlaceDetectionClient placeDetectionClient = (PlaceDetectionClient) client;
        placeDetectionClient.requestCurrentPlace(new PlaceCallbacks(this), this.options);
    }
}

/*
 * Binder callback object that routes an incoming result to exactly one pending request. Each
 * constructor sets either the prediction or the estimate callback and leaves the other null, and
 * PlacesCallbacksStub dispatches on which one is present. The nested PredictionCallback and
 * EstimateCallback are request types that also build the failure result of their own kind from a
 * Status.
 */
package places.data;

import places.autocomplete.data.PlacesCallbacksStub;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public class PlaceCallbacks extends PlacesCallbacksStub {
    /**
     * Log tag the stub checks with Log.isLoggable before logging a null DataHolder.
     */
    public static final String TAG = "r";
    public final PredictionCallback predictionCallback;
    public final EstimateCallback estimateCallback;

    public PlaceCallbacks(PredictionCallback callback) {
        this.estimateCallback = null;
        this.predictionCallback = callback;
    }

    public PlaceCallbacks(EstimateCallback callback) {
        this.estimateCallback = callback;
        this.predictionCallback = null;
    }

    /**
     * Shared base binding the API and the client for both request kinds.
     */
    public abstract static class BaseCallback<R extends c.e.a.a.e.a.k, A extends c.e.a.a.e.a.a_2.f_2>
            extends c.e.a.a.e.a.a.c_2<R, A> {
        public BaseCallback(c.e.a.a.e.a.a_2 api, c.e.a.a.e.a.f_2 googleApiClient) {
            super(api, googleApiClient);
        }
    }

    public abstract static class PredictionCallback<A extends c.e.a.a.e.a.a_2.f_2> extends BaseCallback {
        public PredictionCallback(c.e.a.a.e.a.a_2 api, c.e.a.a.e.a.f_2 client) {
            super(api, client);
        }

        // Failure result: an empty holder carrying the status code.
        @Override
        public c.e.a.a.e.a.k a(Status status) {
            return new AutocompletePredictionResult(new DataHolder(DataHolder.a, status.g, null));
        }
    }

    public abstract static class EstimateCallback<A extends c.e.a.a.e.a.a_2.f_2> extends BaseCallback {
        public EstimateCallback(c.e.a.a.e.a.a_2 api, c.e.a.a.e.a.f_2 client) {
            super(api, client);
        }

        // Failure result: an empty holder carrying the status code.
        @Override
        public c.e.a.a.e.a.k a(Status status) {
            // Confidence 100 matches the default the stub uses when a DataHolder has no metadata
            // bundle.
            return new PlaceEstimateResult(new DataHolder(DataHolder.a, status.g, null), 100);
        }
    }
}

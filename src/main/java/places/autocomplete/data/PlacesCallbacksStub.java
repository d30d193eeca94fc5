/*
 * Turns incoming binder transactions carrying place results into callback deliveries. The
 * transaction code picks the branch: code 1 wraps the DataHolder in a PlaceEstimateResult for the
 * estimate callback, code 2 wraps it in an AutocompletePredictionResult for the prediction
 * callback, and a null DataHolder on either path is reported as a Status instead. Each of codes 1
 * to 5 casts this object to PlaceCallbacks to reach the callbacks, and codes above 5 return false.
 */
package places.autocomplete.data;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import b.B.Q;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

import places.data.AutocompletePredictionResult;
import places.data.PlaceCallbacks;
import places.data.PlaceDataResult;
import places.data.PlaceEstimateResult;

public abstract class PlacesCallbacksStub extends c.e.a.a.h.g.b_2 implements PlacesCallbacks {
    public PlacesCallbacksStub() {
        super("com.google.android.gms.location.places.internal.IPlacesCallbacks");
    }

    @Override
    public final boolean a(int i, Parcel parcel, Parcel parcel2, int i2) {
        boolean hasEstimator = false;
        Status status;
        switch (i) {
            case 1:
                DataHolder dataHolder = c.e.a.a.h.g.c_2.a(parcel, DataHolder.CREATOR);
                PlaceCallbacks callbacks = (PlaceCallbacks) this;
                // hasEstimator stays false for a PlaceCallbacks built with a PredictionCallback,
                // and that value goes to Q.b together with the message.
                if (callbacks.estimateCallback != null) {
                    hasEstimator = true;
                }
                Q.b(hasEstimator, "placeEstimator cannot be null");
                if (dataHolder == null) {
                    // Log level 6 is Log.ERROR; the new Throwable records the stack that reached
                    // this point.
                    if (Log.isLoggable(PlaceCallbacks.TAG, 6)) {
                        Log.e(PlaceCallbacks.TAG, "onPlaceEstimated received null DataHolder", new Throwable());
                    }
                    status = Status.c;
                    callbacks.estimateCallback.c(status);
                    break;
                }
                Bundle bundle = dataHolder.g;
                // Without a metadata bundle the confidence defaults to 100, the same value
                // EstimateCallback uses for its failure result; otherwise
                // PlaceEstimateResult.getConfidence reads it from the bundle.
                int confidence = bundle == null ? 100 : PlaceEstimateResult.getConfidence(bundle);
                PlaceEstimateResult estimate = new PlaceEstimateResult(dataHolder, confidence);
                callbacks.estimateCallback.a(estimate);
                break;
            case 2:
                dataHolder = c.e.a.a.h.g.c_2.a(parcel, DataHolder.CREATOR);
                callbacks = (PlaceCallbacks) this;
                if (dataHolder == null) {
                    if (Log.isLoggable(PlaceCallbacks.TAG, 6)) {
                        Log.e(PlaceCallbacks.TAG, "onAutocompletePrediction received null DataHolder", new Throwable());
                    }
                    status = Status.c;
                    callbacks.predictionCallback.c(status);
                    break;
                }
                // Same flow as code 1, but the holder is delivered to the prediction callback and
                // no confidence is derived.
                AutocompletePredictionResult predictions = new AutocompletePredictionResult(dataHolder);
                callbacks.predictionCallback.a(predictions);
                break;
            // The remaining callbacks are not supported here and fail with a NullPointerException.
            case 3:
                dataHolder = c.e.a.a.h.g.c_2.a(parcel, DataHolder.CREATOR);
                callbacks = (PlaceCallbacks) this;
                if (dataHolder != null) {
                    new c.e.a.a.h.g.g_2(dataHolder);
                    throw null;
                }
                if (Log.isLoggable(PlaceCallbacks.TAG, 6)) {
                    Log.e(PlaceCallbacks.TAG, "onPlaceUserDataFetched received null DataHolder", new Throwable());
                }
                status = Status.c;
                throw null;
            case 4:
                status = c.e.a.a.h.g.c_2.a(parcel, Status.CREATOR);
                callbacks = (PlaceCallbacks) this;
                throw null;
            case 5:
                dataHolder = c.e.a.a.h.g.c_2.a(parcel, DataHolder.CREATOR);
                callbacks = (PlaceCallbacks) this;
                new PlaceDataResult(dataHolder);
                throw null;
            default:
                // Codes outside 1 to 5 return false; only codes 1 and 2 reach the return true
                // below.
                return false;
        }
        return true;
    }
}

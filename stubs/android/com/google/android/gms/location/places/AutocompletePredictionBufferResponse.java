// Stand-in for play-services-places' AutocompletePredictionBufferResponse (not served by any
// registry): the predictions of one query, iterated and then released.
package com.google.android.gms.location.places;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class AutocompletePredictionBufferResponse implements Iterable<AutocompletePrediction> {
    private List<AutocompletePrediction> predictions;

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    public int getCount() {
        return predictions.size();
    }

    public AutocompletePrediction get(int position) {
        return predictions.get(position);
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }

    /** As with the real buffer, the predictions are gone once released. */
    public void release() {
        predictions = Collections.emptyList();
    }
}

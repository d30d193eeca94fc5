// Stand-in for play-services-places' PlaceLikelihoodBufferResponse (not served by any registry):
// the places around the device, most likely first, iterated and then released.
package com.google.android.gms.location.places;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PlaceLikelihoodBufferResponse implements Iterable<PlaceLikelihood> {
    private List<PlaceLikelihood> likelihoods;

    PlaceLikelihoodBufferResponse(List<PlaceLikelihood> likelihoods) {
        this.likelihoods = likelihoods;
    }

    public int getCount() {
        return likelihoods.size();
    }

    public PlaceLikelihood get(int position) {
        return likelihoods.get(position);
    }

    @Override
    public Iterator<PlaceLikelihood> iterator() {
        return likelihoods.iterator();
    }

    public void release() {
        likelihoods = Collections.emptyList();
    }
}

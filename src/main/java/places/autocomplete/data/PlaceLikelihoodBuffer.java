/*
 * Row-backed view of a place likelihood: instead of holding a parsed object, getPlace wraps the
 * same DataHolder row in a new PlaceRef on every call.
 */
package places.autocomplete.data;

import com.google.android.gms.common.data.DataHolder;

import places.data.PlaceInfo;
import places.data.PlaceLikelihoodInfo;

public final class PlaceLikelihoodBuffer extends ParcelableDataBufferRef implements PlaceLikelihoodInfo {
    public PlaceLikelihoodBuffer(DataHolder dataHolder, int i) {
        super(dataHolder, i);
    }

    @Override
    public final PlaceInfo getPlace() {
        return new PlaceRef(dataHolder, row);
    }
}

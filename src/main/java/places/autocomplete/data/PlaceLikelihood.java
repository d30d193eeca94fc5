/*
 * Parcelable pairing a PlaceEntity with a likelihood score and exposing the place through
 * PlaceLikelihoodInfo. The place is written as field 1 and the score as field 2, matching what
 * PlaceLikelihoodCreator reads back. equals and hashCode both combine exactly these two fields,
 * giving instances value semantics.
 */
package places.autocomplete.data;

import android.os.Parcel;
import android.os.Parcelable;

import b.B.Q;

import com.google.android.gms.location.places.internal.PlaceEntity;

import places.data.PlaceInfo;
import places.data.PlaceLikelihoodInfo;

import java.util.Arrays;

public final class PlaceLikelihood extends c.e.a.a.e.d.a.a_2 implements PlaceLikelihoodInfo {
    public static final Parcelable.Creator<PlaceLikelihood> CREATOR = new PlaceLikelihoodCreator();
    public final float likelihood;
    public final PlaceEntity place;

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so instances that are equal also hash
        // alike.
        return Arrays.hashCode(new Object[]{this.place, Float.valueOf(this.likelihood)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = Q.a(parcel);
        // The caller's flags are passed on so the nested PlaceEntity is written under the same
        // flags.
        Q.a(parcel, 1, this.place, i, false);
        Q.a(parcel, 2, this.likelihood);
        Q.p(parcel, start);
    }

    public PlaceLikelihood(PlaceEntity placeEntity, float f) {
        this.place = placeEntity;
        this.likelihood = f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaceLikelihood)) {
            return false;
        }
        PlaceLikelihood placeLikelihood = (PlaceLikelihood) obj;
        // Equal only when both the places are equal and the scores match exactly; two entries for
        // the same place with scores 0.5f and 0.6f differ.
        return this.place.equals(placeLikelihood.place) && this.likelihood == placeLikelihood.likelihood;
    }

    @Override
    public final PlaceInfo getPlace() {
        return this.place;
    }

    @Override
    public final String toString() {
        // The resulting string lists the place first, then the likelihood.
        c.e.a.a.e.d.o helper = Q.d(this);
        helper.a("place", this.place);
        helper.a("likelihood", this.likelihood);
        return helper.toString();
    }
}

/*
 * Reads a PlaceLikelihood back from a Parcel: field 1 is the PlaceEntity read through its CREATOR,
 * field 2 the likelihood float, and any other field number is handed to Q.n.
 */
package places.autocomplete.data;

import android.os.Parcel;
import android.os.Parcelable;

import b.B.Q;

import com.google.android.gms.location.places.internal.PlaceEntity;

public final class PlaceLikelihoodCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // A missing field leaves the score at 0.0f or the place null rather than failing.
        float f = 0.0f;
        int end = Q.b(parcel);
        PlaceEntity placeEntity = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits of the header choose the case.
            switch (65535 & readInt) {
                case 1:
                    placeEntity = Q.a(parcel, readInt, PlaceEntity.CREATOR);
                    break;
                case 2:
                    f = Q.h(parcel, readInt);
                    break;
                default:
                    Q.n(parcel, readInt);
                    break;
            }
        }
        Q.e(parcel, end);
        return new PlaceLikelihood(placeEntity, f);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlaceLikelihood[i];
    }
}

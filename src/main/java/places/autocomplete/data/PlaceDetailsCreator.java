/*
 * Rebuilds PlaceDetails from a Parcel by reading tagged fields until the end position and
 * dispatching on each header's field number. Because dispatch is by number, fields may arrive in
 * any order, and unrecognized numbers are handed to Q.n.
 */
package places.autocomplete.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import b.B.Q;

import java.util.ArrayList;

public final class PlaceDetailsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = Q.b(parcel);
        ArrayList list = null;
        String str = null;
        Uri uri = null;
        // Absent fields keep these defaults: null list, label and URI, 0.0f scale and 0 priority.
        float f = 0.0f;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field number is the low 16 bits of the header; a header whose low 16 bits are 3
            // selects the URI case whatever its upper bits hold.
            switch (65535 & readInt) {
                case 1:
                    list = Q.b(parcel, readInt);
                    break;
                case 2:
                    str = Q.c(parcel, readInt);
                    break;
                case 3:
                    uri = Q.a(parcel, readInt, Uri.CREATOR);
                    break;
                case 4:
                    f = Q.h(parcel, readInt);
                    break;
                case 5:
                    i = Q.k(parcel, readInt);
                    break;
                default:
                    Q.n(parcel, readInt);
                    break;
            }
        }
        Q.e(parcel, end);
        // If field 1 never appeared, list is still null here and the PlaceDetails constructor
        // throws.
        return new PlaceDetails(list, str, uri, f, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlaceDetails[i];
    }
}

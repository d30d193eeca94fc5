/*
 * Reads an AutocompletePredictionEntry from a Parcel: field 1 supplies the string, field 2 the
 * int, and other field numbers are handed to Q.n. Absent fields stay null and 0.
 */
package places.data;

import android.os.Parcel;
import android.os.Parcelable;

import b.B.Q;

public final class AutocompletePredictionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = Q.b(parcel);
        String str = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The case is chosen by the header's low 16 bits; a header whose low bits are 2
            // selects the int field.
            switch (65535 & readInt) {
                case 1:
                    str = Q.c(parcel, readInt);
                    break;
                case 2:
                    i = Q.k(parcel, readInt);
                    break;
                default:
                    Q.n(parcel, readInt);
                    break;
            }
        }
        Q.e(parcel, end);
        return new AutocompletePredictionEntry(str, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AutocompletePredictionEntry[i];
    }
}

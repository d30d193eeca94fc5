/*
 * Rebuilds a Term from a Parcel written by Term.writeToParcel, taking offset from field 1 and
 * length from field 2.
 */
package places.autocomplete.data;

import android.os.Parcel;
import android.os.Parcelable;

import shared.util.CoroutineHelper;

public final class TermCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int dataEnd = CoroutineHelper.validateHeader(parcel);
        // Fields missing from the parcel leave these at 0, so an empty field section gives Term(0,
        // 0).
        int offset = 0;
        int length = 0;
        while (parcel.dataPosition() < dataEnd) {
            int header = parcel.readInt();
            // The low 16 bits pick the field id, and any id other than 1 or 2 goes to skipField,
            // so extra fields do not stop the read.
            switch (65535 & header) {
                case 1:
                    offset = CoroutineHelper.readInt(parcel, header);
                    break;
                case 2:
                    length = CoroutineHelper.readInt(parcel, header);
                    break;
                default:
                    CoroutineHelper.skipField(parcel, header);
                    break;
            }
        }
        CoroutineHelper.ensureAtEnd(parcel, dataEnd);
        return new Term(offset, length);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Term[i];
    }
}

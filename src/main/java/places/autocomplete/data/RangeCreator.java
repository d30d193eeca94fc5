/*
 * Rebuilds a Range from a Parcel, reading offset from field 1 and length from field 2 as
 * Range.writeToParcel writes them.
 */
package places.autocomplete.data;

import android.os.Parcel;
import android.os.Parcelable;

import shared.util.CoroutineHelper;

public final class RangeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int dataEnd = CoroutineHelper.validateHeader(parcel);
        // An absent field keeps 0, so a parcel with no fields yields Range(0, 0).
        int offset = 0;
        int length = 0;
        while (parcel.dataPosition() < dataEnd) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    offset = CoroutineHelper.readInt(parcel, header);
                    break;
                case 2:
                    length = CoroutineHelper.readInt(parcel, header);
                    break;
                // Skips any other id so that parsing continues up to dataEnd.
                default:
                    CoroutineHelper.skipField(parcel, header);
                    break;
            }
        }
        CoroutineHelper.ensureAtEnd(parcel, dataEnd);
        return new Range(offset, length);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Range[i];
    }
}

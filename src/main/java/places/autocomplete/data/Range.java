/*
 * Represents a span as an offset and a length, with value equality, a readable toString and a
 * two-field parcel layout that RangeCreator reads back. AutocompletePredictionRef decodes lists of
 * these as the matched parts of a description.
 */
package places.autocomplete.data;

import android.os.Parcel;
import android.os.Parcelable;

import base.internal.ToStringBuilder;
import shared.util.CoroutineHelper;

import java.util.Arrays;

public final class Range extends base.internal.parcel.AbstractParcelable {
    public static final Parcelable.Creator<Range> CREATOR = new RangeCreator();
    public final int offset;
    public final int length;

    public Range(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }

    /**
     * Boxes both ints before comparing them through CoroutineHelper.objectsEqual, so two ranges
     * are equal only when both offset and length match.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Range)) {
            return false;
        }
        Range range = (Range) obj;
        return CoroutineHelper.objectsEqual(Integer.valueOf(this.offset), Integer.valueOf(range.offset)) && CoroutineHelper.objectsEqual(Integer.valueOf(this.length), Integer.valueOf(range.length));
    }

    /**
     * Arrays.hashCode over the boxed pair; for example, Range(3, 4) gives 31 * (31 + 3) + 4 =
     * 1058.
     */
    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.offset), Integer.valueOf(this.length)});
    }

    @Override
    public final String toString() {
        ToStringBuilder helper = CoroutineHelper.toStringBuilder(this);
        helper.add("offset", this.offset);
        helper.add("length", this.length);
        return helper.toString();
    }

    /**
     * Writes offset as field 1 and length as field 2, the ids that RangeCreator switches on.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerPosition = CoroutineHelper.beginHeader(parcel);
        CoroutineHelper.writeInt(parcel, 1, this.offset);
        CoroutineHelper.writeInt(parcel, 2, this.length);
        CoroutineHelper.finishHeader(parcel, headerPosition);
    }
}

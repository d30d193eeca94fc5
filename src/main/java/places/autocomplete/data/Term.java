/*
 * Represents a term as an offset and a length and writes them to a Parcel as fields 1 and 2, which
 * TermCreator reads back. Term lists appear in AutocompleteResult and in each Prediction.
 */
package places.autocomplete.data;

import android.os.Parcel;
import android.os.Parcelable;

import shared.util.CoroutineHelper;

public final class Term extends base.internal.parcel.AbstractParcelable {
    public static final Parcelable.Creator<Term> CREATOR = new TermCreator();
    public final int offset;
    public final int length;

    public Term(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerPosition = CoroutineHelper.beginHeader(parcel);
        CoroutineHelper.writeInt(parcel, 1, this.offset);
        CoroutineHelper.writeInt(parcel, 2, this.length);
        CoroutineHelper.finishHeader(parcel, headerPosition);
    }
}

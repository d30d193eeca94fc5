/*
 * Rebuilds an AutocompleteResult from a Parcel by walking the field headers that
 * AutocompleteResult.writeToParcel wrote.
 */
package places.autocomplete.data;

import android.os.Parcel;
import android.os.Parcelable;

import shared.util.CoroutineHelper;

import java.util.ArrayList;

public final class AutocompleteResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int dataEnd = CoroutineHelper.validateHeader(parcel);
        ArrayList predictions = null;
        ArrayList terms = null;
        // Reads headers until dataEnd; the low 16 bits of each header pick the field, so a header
        // of 0x00100002 masks to 2 and fills predictions.
        while (parcel.dataPosition() < dataEnd) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    terms = CoroutineHelper.readTypedList(parcel, header, Term.CREATOR);
                    break;
                case 2:
                    predictions = CoroutineHelper.readTypedList(parcel, header, Prediction.CREATOR);
                    break;
                // Any other id is skipped, so a parcel that carries additional fields still
                // parses.
                default:
                    CoroutineHelper.skipField(parcel, header);
                    break;
            }
        }
        CoroutineHelper.ensureAtEnd(parcel, dataEnd);
        return new AutocompleteResult(terms, predictions);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AutocompleteResult[i];
    }
}

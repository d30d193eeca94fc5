/*
 * Rebuilds a Prediction from a Parcel by reading field headers until dataEnd and assigning each
 * value by its id.
 */
package places.autocomplete.data;

import android.os.Parcel;
import android.os.Parcelable;

import shared.util.CoroutineHelper;

import java.util.ArrayList;

public final class PredictionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int dataEnd = CoroutineHelper.validateHeader(parcel);
        // Missing int fields stay 0. A missing id 7 leaves matchedTerms null, which the Prediction
        // constructor cannot accept, so the list field must be present.
        ArrayList matchedTerms = null;
        int start = 0;
        int end = 0;
        int score = 0;
        int flags = 0;
        int count = 0;
        int type = 0;
        while (parcel.dataPosition() < dataEnd) {
            int header = parcel.readInt();
            // Masking with 65535 keeps the low 16 bits; for example, a header of 0x00040003 gives
            // id 3, which is the score.
            switch (65535 & header) {
                case 1:
                    start = CoroutineHelper.readInt(parcel, header);
                    break;
                case 2:
                    end = CoroutineHelper.readInt(parcel, header);
                    break;
                case 3:
                    score = CoroutineHelper.readInt(parcel, header);
                    break;
                case 4:
                    flags = CoroutineHelper.readInt(parcel, header);
                    break;
                case 5:
                    count = CoroutineHelper.readInt(parcel, header);
                    break;
                case 6:
                    type = CoroutineHelper.readInt(parcel, header);
                    break;
                case 7:
                    matchedTerms = CoroutineHelper.readTypedList(parcel, header, Term.CREATOR);
                    break;
                // Unknown ids are skipped so the loop can move on to the next header.
                default:
                    CoroutineHelper.skipField(parcel, header);
                    break;
            }
        }
        CoroutineHelper.ensureAtEnd(parcel, dataEnd);
        return new Prediction(start, end, score, flags, count, type, matchedTerms);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Prediction[i];
    }
}

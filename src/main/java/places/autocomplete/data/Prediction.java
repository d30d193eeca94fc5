/*
 * Holds one autocomplete prediction, six int fields plus a list of matched Terms, and writes them
 * to a Parcel under ids 1 to 7, which PredictionCreator matches on read.
 */
package places.autocomplete.data;

import android.os.Parcel;
import android.os.Parcelable;

import shared.util.CoroutineHelper;

import java.util.Collections;
import java.util.List;

public final class Prediction extends base.internal.parcel.AbstractParcelable {
    public static final Parcelable.Creator<Prediction> CREATOR = new PredictionCreator();
    public final int start;
    public final int end;
    public final int score;
    public final int flags;
    public final int count;
    public final int type;
    public final List<Term> matchedTerms;

    /**
     * matchedTerms is wrapped read-only without copying and must not be null, as
     * Collections.unmodifiableList rejects null; later changes to the caller's list show through.
     */
    public Prediction(int start, int end, int score, int flags, int count, int type, List<Term> matchedTerms) {
        this.start = start;
        this.end = end;
        this.score = score;
        this.flags = flags;
        this.count = count;
        this.type = type;
        this.matchedTerms = Collections.unmodifiableList(matchedTerms);
    }

    /**
     * Each int is written under its own id and the Term list goes last under id 7, all between
     * beginHeader and finishHeader.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerPosition = CoroutineHelper.beginHeader(parcel);
        CoroutineHelper.writeInt(parcel, 1, this.start);
        CoroutineHelper.writeInt(parcel, 2, this.end);
        CoroutineHelper.writeInt(parcel, 3, this.score);
        CoroutineHelper.writeInt(parcel, 4, this.flags);
        CoroutineHelper.writeInt(parcel, 5, this.count);
        CoroutineHelper.writeInt(parcel, 6, this.type);
        CoroutineHelper.writeTypedList(parcel, 7, this.matchedTerms, false);
        CoroutineHelper.finishHeader(parcel, headerPosition);
    }
}

/*
 * Holds the term and prediction lists of an autocomplete answer and writes them to a Parcel as
 * fields 1 and 2, which AutocompleteResultCreator reads back.
 */
package places.autocomplete.data;

import android.os.Parcel;
import android.os.Parcelable;

import shared.util.CoroutineHelper;

import java.util.Collections;
import java.util.List;

public final class AutocompleteResult extends base.internal.parcel.AbstractParcelable {
    public static final Parcelable.Creator<AutocompleteResult> CREATOR = new AutocompleteResultCreator();
    public final List<Term> terms;
    public final List<Prediction> predictions;

    /**
     * Both lists are wrapped read-only rather than copied, and both must be non-null, since
     * Collections.unmodifiableList throws NullPointerException on null.
     */
    public AutocompleteResult(List<Term> terms, List<Prediction> predictions) {
        this.terms = Collections.unmodifiableList(terms);
        this.predictions = Collections.unmodifiableList(predictions);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerPosition = CoroutineHelper.beginHeader(parcel);
        CoroutineHelper.writeTypedList(parcel, 1, this.terms, false);
        CoroutineHelper.writeTypedList(parcel, 2, this.predictions, false);
        CoroutineHelper.finishHeader(parcel, headerPosition);
    }
}

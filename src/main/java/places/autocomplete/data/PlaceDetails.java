/*
 * Parcelable value holding a place's type list, label, photo URI, scale and priority.
 * writeToParcel tags the fields with numbers 1 to 5, and PlaceDetailsCreator matches those numbers
 * when reading it back.
 */
package places.autocomplete.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import b.B.Q;

import java.util.Collections;
import java.util.List;

public final class PlaceDetails extends c.e.a.a.e.d.a.a_2 {
    public static final Parcelable.Creator<PlaceDetails> CREATOR = new PlaceDetailsCreator();
    public final List<Integer> types;
    public final String label;
    public final Uri photoUri;
    public final int priority;
    public final float scale;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = Q.a(parcel);
        Q.a(parcel, 1, this.types, false);
        Q.a(parcel, 2, this.label, false);
        Q.a(parcel, 3, this.photoUri, i, false);
        // Scale is written before priority; the reader pairs values with fields by their tag
        // numbers, not by position.
        Q.a(parcel, 4, this.scale);
        Q.a(parcel, 5, this.priority);
        Q.p(parcel, start);
    }

    public PlaceDetails(List<Integer> types, String label, Uri photoUri, float scale, int priority) {
        // The list is wrapped read-only, and Collections.unmodifiableList throws
        // NullPointerException on null, so a parcel lacking field 1 fails here.
        this.types = Collections.unmodifiableList(types);
        this.label = label;
        this.photoUri = photoUri;
        this.scale = scale;
        this.priority = priority;
    }
}

/*
 * Parcelable creator that rebuilds AutoGridLayoutManager.SavedState from a Parcel and supplies
 * arrays typed for it.
 */
package app.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanretor.tiime.widget.AutoGridLayoutManager;

public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(final int size) {
        // The array has the SavedState element type rather than Object, so it can be cast to
        // SavedState[].
        return new AutoGridLayoutManager.SavedState[size];
    }

    @Override
    public Object createFromParcel(final Parcel source) {
        return new AutoGridLayoutManager.SavedState(source, null);
    }
}

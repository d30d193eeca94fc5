package com.lanretor.tiime.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.SavedStateCreator;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

/**
 * Grid manager whose span count follows the available width divided by a fixed column width; a
 * width of zero or less keeps the span count unchanged.
 */
public final class AutoGridLayoutManager extends GridLayoutManager {
    public static final class SavedState extends View.BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        public int columnWidth;

        /**
         * Reads fields in the same order writeToParcel writes them: the base state first, then the
         * column width.
         */
        public SavedState(Parcel parcel, DefaultConstructorMarker marker) {
            super(parcel);
            columnWidth = parcel.readInt();
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(columnWidth);
        }
    }

    public int columnWidth;

    public AutoGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Reads the platform columnWidth attribute; -1 when absent, which turns automatic span
        // fitting off.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth}, defStyleAttr, defStyleRes);
        setColumnWidth(typedArray.getDimensionPixelSize(0, -1));
        typedArray.recycle();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Accepts either this class's wrapper or a bare LinearLayoutManager state, so state saved
        // without the wrapper still restores its scroll position.
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            Parcelable superState = savedState.getSuperState();
            if (superState instanceof LinearLayoutManager.SavedState) {
                super.onRestoreInstanceState(superState);
            }
            // Restored after the scroll state so the next layout recomputes the span count from
            // the saved width.
            setColumnWidth(savedState.columnWidth);
        } else if (state instanceof LinearLayoutManager.SavedState) {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Fit as many columns of the configured width as the space allows.
        if (columnWidth > 0) {
            // At least one column even when the space is narrower than one column; e.g. 1000 px
            // with 300 px columns gives 3 spans, 200 px gives 1.
            int coerceAtLeast = Math.max(1, getWidth() / columnWidth);
            // Only changes the span count when it differs, since setting it triggers another
            // layout request.
            if (getSpanCount() != coerceAtLeast) {
                setSpanCount(coerceAtLeast);
            }
        }
        // GridLayoutManager lays the children out with the new span count.
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.columnWidth = columnWidth;
        return savedState;
    }

    public final void setColumnWidth(int width) {
        columnWidth = width;
        // Requests a new layout so the span count is recomputed.
        requestLayout();
    }
}

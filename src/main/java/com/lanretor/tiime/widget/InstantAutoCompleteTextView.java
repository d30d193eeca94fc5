/*
 * Shows suggestions without requiring any typed characters. Filtering is always considered
 * possible, the threshold is pinned at 0, and the current text is filtered as soon as the view
 * gains focus, so the list can appear on an empty field.
 */
package com.lanretor.tiime.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.facebook.stetho.R;

public final class InstantAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public InstantAutoCompleteTextView(Context context) {
        this(context, null, R.attr.autoCompleteTextViewStyle);
    }

    public InstantAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.autoCompleteTextViewStyle);
    }

    public InstantAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // Filters the existing text on focus gain. Without this, the list would only update
            // after the text was edited.
            performFiltering(getText(), 0);
        }

    }

    @Override
    public void setThreshold(int threshold) {
        // Any requested threshold is replaced by 0, so callers cannot raise it.
        super.setThreshold(0);
    }
}

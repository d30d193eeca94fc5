/*
 * Lays out a vertical list as a timeline, putting each child into either the left or the right
 * half of the width according to the side in its TimelineLayoutParams. Children are given those
 * params through the layout-params hooks. The placement override narrows each child's horizontal
 * bounds by r()/2 before applying insets and margins.
 */
package com.lanretor.tiime.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TimelineLayoutManager extends LinearLayoutManager {

    public class TimelineLayoutParams extends RecyclerView.LayoutParams {
        // 0 keeps the item in the left half, 1 in the right half.
        public int side = 0;

        public TimelineLayoutParams(int width, int height) {
            super(width, height);
        }

        public TimelineLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public static int getSide(TimelineLayoutParams params) {
            return params.side;
        }
    }

    @Override
    public void a(View item, int x1, int x2, int x3, int x4) {
        final int left, right;

        TimelineLayoutParams lp = (TimelineLayoutParams)
                (item.getLayoutParams());
        // Example with r() of 1000 and bounds 0 to 1000: side 1 gives 500 to 1000, and side 0
        // gives 0 to 500. A side other than 0 or 1 matches neither check, so the child keeps the
        // full width.
        left = x1 + ((TimelineLayoutParams.getSide(lp) == 1) ?
                r()/2 : 0);
        right = x3 - ((TimelineLayoutParams.getSide(lp) == 0) ? r()/2 : 0);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();
        // The Rect in params.b and the margins are both subtracted inside the narrowed bounds.
        final Rect insets = params.b;
        item.layout(left + insets.left + params.leftMargin,
                x2 + insets.top + params.topMargin,
                right - insets.right - params.rightMargin,
                x4 - insets.bottom - params.bottomMargin);
    }

    @Override
    public int g(View child){
        Rect m = ((RecyclerView.LayoutParams) child.getLayoutParams()).b;
        // The height is the measured height plus the top and bottom of params.b, without margins.
        return child.getMeasuredHeight() + m.top + m.bottom;
    }

    @Override
    public int h(View child){
        Rect m = ((RecyclerView.LayoutParams) child.getLayoutParams()).b;
        // Halved because each child takes only half the width. Example: measured width 300 with 10
        // on each side gives 160.
        return (child.getMeasuredWidth() + m.left + m.right)/2;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams(){
        return new TimelineLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // Children inflated with other params (such as the RecyclerView's own) are given timeline
    // params before they are laid out.
    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof TimelineLayoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Only width and height are copied from the source params, so converted children start
        // with side 0 and go in the left half.
        return new TimelineLayoutParams(lp);
    }

    protected TimelineLayoutManager() {
        // Protected, so only subclasses and classes in the same package can create it, and no
        // Context is passed to the parent.
        super(null);
    }
}

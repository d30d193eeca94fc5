/*
 * Derives a grid's span count from a fixed column width, read from the android columnWidth
 * attribute or set at runtime, and otherwise lays out and saves state much as LinearLayoutManager
 * does. onLayoutChildren divides r() by the width and passes the result to m() before filling
 * children around an anchor. onSaveInstanceState wraps the parent state in the nested SavedState
 * and adds the column width. onRestoreInstanceState unwraps it and applies both parts, and it also
 * accepts a bare LinearLayoutManager state.
 */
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

import e.d.b.f_2;

import java.util.List;

public final class AutoGridLayoutManager extends GridLayoutManager {
    /**
     * Carries the column width next to the parent's saved state. The parcel constructor reads
     * fields in the same order that writeToParcel writes them, so the two must change together.
     */
    public static final class SavedState extends View.BaseSavedState {

        /**
         * Parcelable requires this static CREATOR field in order to rebuild the state from a
         * parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        public int columnWidth;

        public SavedState(Parcel parcel, f_2 marker) {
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
        // The attribute array has one entry, so index 0 is columnWidth. When the attribute is
        // absent, the width becomes -1, and onLayoutChildren then skips span fitting because it
        // only acts on widths above 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth}, defStyleAttr, defStyleRes);
        setColumnWidth(typedArray.getDimensionPixelSize(0, -1));
        // The TypedArray is recycled after the single read, so no value can be taken from it after
        // this line.
        typedArray.recycle();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state of any other type is ignored, and the current layout stays as it is.
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            Parcelable superState = savedState.getSuperState();
            if (superState instanceof LinearLayoutManager.SavedState) {
                D = (LinearLayoutManager.SavedState) superState;
                z();
            }
            // This runs even when the wrapped super state is missing, so the width is restored
            // anyway. setColumnWidth then calls z() a second time.
            setColumnWidth(savedState.columnWidth);
        } else if (state instanceof LinearLayoutManager.SavedState) {
            D = (LinearLayoutManager.SavedState) state;
            z();
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Fit as many columns of the configured width as the space allows.
        if (columnWidth > 0) {
            // Worked example: r() of 1000 and columnWidth of 300 give 3. A columnWidth of 2000
            // gives 0, which Math.max raises to 1 so there is always at least one span.
            int coerceAtLeast = Math.max(1, r() / columnWidth);
            // m() is called only when the count differs from S(), so a pass that needs no change
            // leaves the span count untouched.
            if (S() != coerceAtLeast) {
                m(coerceAtLeast);
            }
        }
        // Each attached child's params fields f and e are stored in L and M, keyed by the params'
        // a(). Both maps are cleared at the end of this method, so they only last for the current
        // pass.
        if (state.h) {
            int childCount = e();
            for (int i = 0; i < childCount; i++) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) d(i).getLayoutParams();
                int position = layoutParams.a();
                L.put(position, layoutParams.f);
                M.put(position, layoutParams.e);
            }
        }
        // && binds tighter than ||, so this reads as (D == null && A == -1) || state.a() != 0.
        // When it is false, only b(recycler) runs.
        if (D == null && A == -1 || state.a() != 0) {
            LinearLayoutManager.SavedState pendingState = D;
            // If the pending saved state passes a(), its stored position a replaces A before an
            // anchor is chosen.
            if (pendingState != null && pendingState.a()) {
                A = D.a;
            }
            F();
            t.a = false;
            Q();
            View view = g();
            if (E.e && A == -1 && D == null) {
                if (view != null && (u.d(view) >= u.b() || u.a(view) <= u.f())) {
                    E.b(view, l(view));
                }
            } else {
                E.b();
                LinearLayoutManager.AnchorInfo anchorInfo = E;
                anchorInfo.d = x ^ y;
                boolean anchorFromPending;
                if (!state.h && A != -1) {
                    // A is used only if it lies between 0 and state.a() - 1. For example, an A of
                    // 10 with state.a() of 5 falls to the else branch, which resets A to -1 and B
                    // to the MIN_VALUE sentinel.
                    if (A >= 0 && A < state.a()) {
                        anchorInfo.b = A;
                        LinearLayoutManager.SavedState savedState = D;
                        if (savedState != null && savedState.a()) {
                            anchorInfo.d = D.c;
                            if (!anchorInfo.d) {
                                anchorInfo.c_4 = u.f() + D.b;
                            } else {
                                anchorInfo.c_4 = u.b() - D.b;
                            }
                        } else if (B == Integer.MIN_VALUE) {
                            View child = c(A);
                            if (child != null) {
                                if (u.b(child) <= u.g()) {
                                    if (u.d(child) - u.f() < 0) {
                                        anchorInfo.c_4 = u.f();
                                        anchorInfo.d = false;
                                    } else if (u.b() - u.a(child) < 0) {
                                        anchorInfo.c_4 = u.b();
                                        anchorInfo.d = true;
                                    } else {
                                        anchorInfo.c_4 = anchorInfo.d ? u.a(child) + u.h() : u.d(child);
                                    }
                                } else {
                                    anchorInfo.a();
                                }
                            } else {
                                if (e() > 0) {
                                    // Parsed as (A < l(d(0))) == x, so x flips which side the
                                    // anchor is placed on.
                                    anchorInfo.d = A < l(d(0)) == x;
                                }
                                anchorInfo.a();
                            }
                        } else {
                            anchorInfo.d = x;
                            if (!x) {
                                anchorInfo.c_4 = u.f() + B;
                            } else {
                                anchorInfo.c_4 = u.b() - B;
                            }
                        }
                        // This flag records whether A produced the anchor, so the child-based
                        // search below is skipped.
                        anchorFromPending = true;
                    } else {
                        A = -1;
                        B = Integer.MIN_VALUE;
                        anchorFromPending = false;
                    }
                } else {
                    anchorFromPending = false;
                }
                if (!anchorFromPending) {
                    boolean anchorFromChildren;
                    if (e() != 0) {
                        View focusedChild = g();
                        if (focusedChild != null && anchorInfo.a(focusedChild, state)) {
                            anchorInfo.b(focusedChild, l(focusedChild));
                            anchorFromChildren = true;
                        } else if (v != y) {
                            anchorFromChildren = false;
                        } else {
                            View referenceChild;
                            if (anchorInfo.d) {
                                referenceChild = x ? f(recycler, state) : g(recycler, state);
                            } else {
                                referenceChild = x ? g(recycler, state) : f(recycler, state);
                            }
                            if (referenceChild == null) {
                                anchorFromChildren = false;
                            } else {
                                anchorInfo.a(referenceChild, l(referenceChild));
                                if (!state.h && D() && (u.d(referenceChild) >= u.b() || u.a(referenceChild) < u.f())) {
                                    anchorInfo.c_4 = anchorInfo.d ? u.b() : u.f();
                                }
                                anchorFromChildren = true;
                            }
                        }
                    } else {
                        anchorFromChildren = false;
                    }
                    // Last resort: if y is set, the anchor is state.a() - 1, otherwise 0. For
                    // example, with 20 items and y true, the anchor is 19.
                    if (!anchorFromChildren) {
                        anchorInfo.a();
                        anchorInfo.b = y ? state.a() - 1 : 0;
                    }
                }
                E.e = true;
            }
            // The whole of k(state) goes to one side, either start or end, depending on the sign
            // of t.i. The other side gets 0.
            int extraForStart = k(state);
            int extraForEnd;
            if (t.i >= 0) {
                extraForEnd = extraForStart;
                extraForStart = 0;
            } else {
                extraForEnd = 0;
            }
            int startExtra = u.f() + extraForStart;
            int endExtra = u.c() + extraForEnd;
            if (state.h) {
                int pendingPosition = A;
                if (pendingPosition != -1 && B != Integer.MIN_VALUE) {
                    View existing = c(pendingPosition);
                    if (existing != null) {
                        int upcomingOffset;
                        if (x) {
                            upcomingOffset = u.b() - u.a(existing) - B;
                        } else {
                            upcomingOffset = B - (u.d(existing) - u.f());
                        }
                        // A positive offset adds to the start extra. A negative one is subtracted
                        // from the end extra, which adds its size there: -30 makes endExtra grow
                        // by 30.
                        if (upcomingOffset > 0) {
                            startExtra += upcomingOffset;
                        } else {
                            endExtra -= upcomingOffset;
                        }
                    }
                }
            }
            // The ternary is equivalent to E.d ^ x. When it is true, the direction is -1, and
            // otherwise 1.
            int firstLayoutDirection = (E.d ? !x : x) ? -1 : 1;
            a(recycler, state, E, firstLayoutDirection);
            a(recycler);
            t.k = P();
            LinearLayoutManager.AnchorInfo anchor = E;
            int startOffset;
            int endOffset;
            // Fills one side of the anchor, then the other. Any space t.c that the first fill
            // leaves over is added to the second fill's extra. If the second fill still leaves
            // space in t.c, the first side is filled again with that amount.
            if (anchor.d) {
                b(anchor);
                LinearLayoutManager.LayoutState layoutState = t;
                layoutState.h = startExtra;
                a(recycler, layoutState, state, false);
                startOffset = t.b;
                int firstElement = t.d;
                int available = t.c;
                int endFill = available > 0 ? endExtra + available : endExtra;
                a(E);
                layoutState = t;
                layoutState.h = endFill;
                // This advances d by one step of e, so that the second fill does not start on the
                // anchor item that the first fill already placed.
                layoutState.d += layoutState.e;
                a(recycler, layoutState, state, false);
                endOffset = t.b;
                int remaining = t.c;
                if (remaining > 0) {
                    h(firstElement, startOffset);
                    layoutState = t;
                    layoutState.h = remaining;
                    a(recycler, layoutState, state, false);
                    startOffset = t.b;
                }
            } else {
                a(anchor);
                LinearLayoutManager.LayoutState layoutState = t;
                layoutState.h = endExtra;
                a(recycler, layoutState, state, false);
                endOffset = t.b;
                int lastElement = t.d;
                int available = t.c;
                int startFill = available > 0 ? startExtra + available : startExtra;
                b(E);
                layoutState = t;
                layoutState.h = startFill;
                layoutState.d += layoutState.e;
                a(recycler, layoutState, state, false);
                startOffset = t.b;
                int remaining = t.c;
                if (remaining > 0) {
                    g(lastElement, endOffset);
                    layoutState = t;
                    layoutState.h = remaining;
                    a(recycler, layoutState, state, false);
                    endOffset = t.b;
                }
            }
            // Two correction passes run, the first allowed its extra flag and the second not. Both
            // offsets are shifted by the same amounts, so their difference is kept. For example,
            // firstFix of 12 and secondFix of -4 move both ends by 8.
            if (e() > 0) {
                int shiftedStart;
                int shiftedEnd;
                int secondFix;
                if (x ^ y) {
                    int firstFix = a(endOffset, recycler, state, true);
                    shiftedStart = startOffset + firstFix;
                    shiftedEnd = endOffset + firstFix;
                    secondFix = b(shiftedStart, recycler, state, false);
                } else {
                    int firstFix = b(startOffset, recycler, state, true);
                    shiftedStart = startOffset + firstFix;
                    shiftedEnd = endOffset + firstFix;
                    secondFix = a(shiftedEnd, recycler, state, false);
                }
                startOffset = shiftedStart + secondFix;
                endOffset = shiftedEnd + secondFix;
            }
            // Sums u.b() of scrap holders that are not j(), per side. The side is chosen by
            // comparing each holder's d() with the first child's l(), flipped by x. Those sums are
            // then filled past L() and K().
            if (state.l && e() != 0 && !state.h && D()) {
                List<RecyclerView.ViewHolder> scrapList = recycler.d;
                int size = scrapList.size();
                int firstChildPosition = l(d(0));
                int scrapExtraStart = 0;
                int scrapExtraEnd = 0;
                for (int i = 0; i < size; i++) {
                    RecyclerView.ViewHolder scrapHolder = scrapList.get(i);
                    if (!scrapHolder.j()) {
                        int direction = scrapHolder.d() < firstChildPosition != x ? -1 : 1;
                        if (direction == -1) {
                            scrapExtraStart = u.b(scrapHolder.b_4) + scrapExtraStart;
                        } else {
                            scrapExtraEnd = u.b(scrapHolder.b_4) + scrapExtraEnd;
                        }
                    }
                }
                // The scrap list is exposed through t.j only for these extra fills, and it is
                // cleared again at the end of this block.
                t.j = scrapList;
                if (scrapExtraStart > 0) {
                    h(l(L()), startOffset);
                    LinearLayoutManager.LayoutState layoutState = t;
                    layoutState.h = scrapExtraStart;
                    layoutState.c = 0;
                    layoutState.a();
                    a(recycler, t, state, false);
                }
                if (scrapExtraEnd > 0) {
                    g(l(K()), endOffset);
                    LinearLayoutManager.LayoutState layoutState = t;
                    layoutState.h = scrapExtraEnd;
                    layoutState.c = 0;
                    layoutState.a();
                    a(recycler, t, state, false);
                }
                t.j = null;
            }
            if (!state.h) {
                u.b = u.g();
            } else {
                E.b();
            }
            v = y;
        } else {
            b(recycler);
        }
        // These maps are cleared on both branches, so entries from one pass never carry into the
        // next.
        L.clear();
        M.clear();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // If a restored state has not yet been applied, it is copied as it is, so the position
        // survives a second save before any layout.
        LinearLayoutManager.SavedState pendingState = D;
        LinearLayoutManager.SavedState superState;
        if (pendingState != null) {
            superState = new LinearLayoutManager.SavedState(pendingState);
        } else {
            superState = new LinearLayoutManager.SavedState();
            if (e() > 0) {
                F();
                boolean layoutFromEnd = v ^ x;
                superState.c = layoutFromEnd;
                if (layoutFromEnd) {
                    View view = K();
                    superState.b = u.b() - u.a(view);
                    superState.a = l(view);
                } else {
                    View view = L();
                    superState.a = l(view);
                    superState.b = u.d(view) - u.f();
                }
            } else {
                // With no children, the saved position is -1.
                superState.a = -1;
            }
        }
        SavedState savedState = new SavedState(superState);
        // The width is saved even when it is -1, so restoring it keeps span fitting turned off.
        savedState.columnWidth = columnWidth;
        return savedState;
    }

    /**
     * The width is not checked. A value of 0 or below makes later layouts leave the span count
     * alone, and z() is called right after storing it.
     */
    public final void setColumnWidth(int width) {
        columnWidth = width;
        z();
    }
}

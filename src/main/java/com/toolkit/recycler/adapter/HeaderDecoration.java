package com.toolkit.recycler.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a header above the first row of each group of rows sharing a header id, and keeps the
 * header of the topmost group pinned to the top of the list until the next header pushes it up.
 * The headers come from the adapter itself: a holder of the header type, bound at the group's
 * first position.
 */
public class HeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Implemented by an adapter whose rows fall into groups under a header.
     */
    public interface HeaderAdapter {

        /**
         * Rows next to each other with the same id share one header.
         */
        long getHeaderId(int position);

        /**
         * View type (the layout) of the header of the group whose first row is at position; the
         * adapter creates and binds it like a row. 0 means the group has no header.
         */
        int getHeaderType(int position);
    }

    public final RecyclerView.Adapter adapter;
    public final HeaderAdapter headers;
    /**
     * One bound header holder per header id, so a group's header is created and bound once. The
     * observer empties the cache on every data change.
     */
    private final LongSparseArray<RecyclerView.ViewHolder> headerHolders = new LongSparseArray<>();

    public <A extends RecyclerView.Adapter & HeaderAdapter> HeaderDecoration(A adapter) {
        this.adapter = adapter;
        this.headers = adapter;
        // Headers are rebuilt from the new data whenever the rows change.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headerHolders.clear();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                headerHolders.clear();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                headerHolders.clear();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                headerHolders.clear();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                headerHolders.clear();
            }
        });
    }

    public boolean isFirstOfGroup(int position) {
        // Position 0 always starts a group; any other row starts one when its id differs from the
        // row above.
        return position == 0 || headers.getHeaderId(position) != headers.getHeaderId(position - 1);
    }

    /**
     * The header view of the group at position, laid out to the list's width; null when the group
     * has no header.
     */
    public View getHeaderView(RecyclerView parent, int position) {
        long id = headers.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerHolders.get(id);
        if (holder == null) {
            // Any row of the group may ask first, such as the topmost visible row when its header
            // is pinned. It walks back to the group's first row, which the header is typed and
            // bound at.
            int first = position;
            while (first > 0 && headers.getHeaderId(first - 1) == id) {
                first--;
            }
            int type = headers.getHeaderType(first);
            // A headerless group is not cached, so each call asks the adapter again.
            if (type == 0) {
                return null;
            }
            holder = adapter.onCreateViewHolder(parent, type);
            adapter.onBindViewHolder(holder, first);
            View view = holder.itemView;
            // The height spec below reads these params, and a holder created outside the list may
            // have none.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The width is exactly the list's inner width. The height is what the header's params
            // ask for, unbounded when WRAP_CONTENT.
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    0, view.getLayoutParams().height);
            view.measure(widthSpec, heightSpec);
            // Laid out at the origin and never attached to the list; onDrawOver translates the
            // canvas to place it.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            headerHolders.put(id, holder);
        }
        return holder.itemView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Reset first, so a row that no longer starts a group loses the space it had.
        outRect.set(0, 0, 0, 0);
        if (position != RecyclerView.NO_POSITION && isFirstOfGroup(position)) {
            View header = getHeaderView(parent, position);
            if (header != null) {
                // Reserves exactly the header's height above the row; onDrawOver draws the header
                // into that gap.
                outRect.top = header.getHeight();
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Turns true at the first row that has an adapter position. Rows without one, such as
        // those being removed, are skipped and never pinned.
        boolean pinned = false;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // The first visible row shows its group's header pinned at the top; other rows show a
            // header only when they start a group.
            boolean first = !pinned;
            pinned = true;
            if (!first && !isFirstOfGroup(position)) {
                continue;
            }
            View header = getHeaderView(parent, position);
            if (header == null) {
                continue;
            }
            int top = child.getTop() - header.getHeight();
            if (first) {
                // The pinned header never rises above the list's top padding.
                top = Math.max(parent.getPaddingTop(), top);
                // The next group's header pushes the pinned one up as it reaches it.
                long id = headers.getHeaderId(position);
                // Stops at the first visible row of another group, which is where the next header
                // sits.
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && headers.getHeaderId(nextPosition) != id) {
                        View nextHeader = getHeaderView(parent, nextPosition);
                        int nextTop = next.getTop() - (nextHeader != null ? nextHeader.getHeight() : 0);
                        // The pinned header's bottom may not pass the next header's top. Example:
                        // next row top 100, next header 40 high, pinned header 50 high: the pinned
                        // header starts at 10 at most.
                        top = Math.min(top, nextTop - header.getHeight());
                        break;
                    }
                }
            }
            c.save();
            c.translate(parent.getPaddingLeft(), top);
            header.draw(c);
            c.restore();
        }
    }
}

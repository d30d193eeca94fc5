/*
 * Prepends one fixed header row before the wrapped adapter's rows. Every position is shifted by
 * one between the two adapters. Position 0 maps to wrapped position -1 and selects the header's
 * view type, id and holder.
 */
package core.widget.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.adapter.WrappingAdapter;

/**
 * Shows a fixed header view as the first row, above the rows of the wrapped adapter.
 */
public class HeaderAdapter<A extends RecyclerView.Adapter> extends WrappingAdapter<A> {

    /**
     * Integer.MIN_VALUE and Long.MIN_VALUE sit one below FooterAdapter's type and id.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final long HEADER_ID = Long.MIN_VALUE;

    public final View headerView;

    public HeaderAdapter(A adapter, View headerView) {
        super(adapter);
        this.headerView = headerView;
    }

    @Override
    public int getWrappedPosition(int position) {
        // Position 0 gives -1, the header, and position 3 gives wrapped row 2.
        return position - 1;
    }

    @Override
    public int getPosition(int wrappedPosition) {
        // This is the inverse shift: wrapped row 2 shows at position 3.
        return wrappedPosition + 1;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return position == 0 ? HEADER_ID : super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? new FixedViewHolder(headerView) : super.onCreateViewHolder(parent, viewType);
    }
}

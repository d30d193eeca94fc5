/*
 * Appends one fixed footer row after the wrapped adapter's rows. Positions below the wrapped count
 * pass through unchanged. The single extra position maps to -1, which selects the footer's view
 * type, id and holder.
 */
package core.widget.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.adapter.WrappingAdapter;

/**
 * Shows a fixed footer view as the last row, below the rows of the wrapped adapter.
 */
public class FooterAdapter<A extends RecyclerView.Adapter> extends WrappingAdapter<A> {

    /**
     * These are one above HeaderAdapter's TYPE_HEADER and HEADER_ID, so a header wrapper and a
     * footer wrapper on one list never share a type or id.
     */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    public static final long FOOTER_ID = Long.MIN_VALUE + 1;

    public final View footerView;

    public FooterAdapter(A adapter, View footerView) {
        super(adapter);
        this.footerView = footerView;
    }

    @Override
    public int getWrappedPosition(int position) {
        // With 3 wrapped rows the count is 4: positions 0 to 2 map to themselves and position 3
        // maps to -1, the footer.
        return position < adapter.getItemCount() ? position : -1;
    }

    @Override
    public int getPosition(int wrappedPosition) {
        // Wrapped rows keep their positions because the footer comes after all of them.
        return wrappedPosition;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getWrappedPosition(position) < 0 ? TYPE_FOOTER : super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return getWrappedPosition(position) < 0 ? FOOTER_ID : super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_FOOTER ? new FixedViewHolder(footerView) : super.onCreateViewHolder(parent, viewType);
    }
}

package app.recycler.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the rows of a wrapped adapter among rows of its own. Holders, bindings, ids and recycling
 * of the wrapped rows go to the wrapped adapter, and its change notices are passed on at the
 * positions they take here.
 */
public abstract class WrappingAdapter<A extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holder of a fixed view that a wrapper adds; it is never handed to the wrapped adapter.
     */
    public static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives every call that concerns a wrapped row.
     */
    public final A adapter;

    public WrappingAdapter(A adapter) {
        this.adapter = adapter;
        // Stable ids follow the wrapped adapter. This must happen before any observer registers,
        // as RecyclerView refuses the change afterwards, hence the constructor.
        setHasStableIds(adapter.hasStableIds());
        adapter.registerAdapterDataObserver(new ForwardingObserver());
    }

    /**
     * Position in the wrapped adapter of the row at position here, or -1 for a row of this wrapper.
     */
    public abstract int getWrappedPosition(int position);

    /**
     * Position here of the wrapped adapter's row at wrappedPosition.
     */
    public abstract int getPosition(int wrappedPosition);

    /**
     * Called when the wrapped rows change, before the change is passed on. Returns true when the
     * wrapper's own rows moved as well, so the whole list is refreshed instead of the range.
     */
    protected boolean onWrappedChanged() {
        return false;
    }

    @Override
    public int getItemCount() {
        // Counts only the wrapped rows; a wrapper that adds rows overrides this.
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // getWrappedPosition gives -1 for the wrapper's own rows, so a wrapper with such rows
        // overrides this and getItemId to answer for them.
        return adapter.getItemViewType(getWrappedPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(getWrappedPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder comes from the wrapped adapter unless a wrapper overrides this to make
        // FixedViewHolders for its own rows.
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A fixed row has nothing to bind from the wrapped data.
        if (!(holder instanceof FixedViewHolder)) {
            adapter.onBindViewHolder(holder, getWrappedPosition(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!(holder instanceof FixedViewHolder)) {
            adapter.onBindViewHolder(holder, getWrappedPosition(position), payloads);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only holders the wrapped adapter made are given back to it.
        if (!(holder instanceof FixedViewHolder)) {
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    private class ForwardingObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            // The answer is not needed: a full refresh covers the wrapper's rows anyway.
            onWrappedChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (onWrappedChanged()) {
                notifyDataSetChanged();
            } else {
                // Only the start is mapped; the range keeps its length, so its wrapped rows must
                // be next to each other here. E.g. if getPosition adds one for a header, wrapped
                // rows 2 to 4 become rows 3 to 5.
                notifyItemRangeChanged(getPosition(positionStart), itemCount, payload);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // A change without payload takes the same path with a null payload.
            onItemRangeChanged(positionStart, itemCount, null);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (onWrappedChanged()) {
                notifyDataSetChanged();
            } else {
                // Inserted rows are placed from the mapped start of the insertion.
                notifyItemRangeInserted(getPosition(positionStart), itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (onWrappedChanged()) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeRemoved(getPosition(positionStart), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // RecyclerView reports moves one row at a time; anything else refreshes everything.
            if (onWrappedChanged() || itemCount != 1) {
                notifyDataSetChanged();
            } else {
                // Both ends are mapped separately, as the wrapper's rows may sit between them.
                notifyItemMoved(getPosition(fromPosition), getPosition(toPosition));
            }
        }
    }
}

package app.sections;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list of items. Subclasses create their view holders and fill them
 * in bindItem; the list may be null, which shows no rows.
 */
public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The rows shown. Callers that assign it directly must notify the change themselves.
     */
    public List<T> items;

    public abstract void bindItem(RecyclerView.ViewHolder holder, T item);

    /**
     * Replaces the rows; observers are notified only when another list object is given.
     */
    public void setItems(List<T> items) {
        // Compared by identity, not equals: the same list object changed in place gives no notice,
        // so its caller must notify.
        boolean changed = items != this.items;
        this.items = items;
        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only called for positions below getItemCount, so items is not null here.
        bindItem(holder, items.get(position));
    }
}

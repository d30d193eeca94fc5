package app.sections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain view holder for rows that need no fields of their own, such as section headers: the
 * views are looked up by id when bound.
 */
public class SectionViewHolder extends RecyclerView.ViewHolder {

    public SectionViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates layout for a row of parent, without attaching it (RecyclerView adds it).
     */
    public static View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /**
     * Each call inflates a new, unattached row for the layout.
     */
    public static SectionViewHolder create(ViewGroup parent, int layout) {
        return new SectionViewHolder(inflate(parent, layout));
    }

    /**
     * Searches the row on every call; null when it has no view with that id.
     */
    public View findView(int id) {
        return itemView.findViewById(id);
    }
}

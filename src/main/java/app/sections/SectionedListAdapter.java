package app.sections;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.adapter.WrappingAdapter;

import com.toolkit.recycler.adapter.HeaderDecoration;

/**
 * Shows the rows of the wrapped adapter with a section row before each group of rows sharing a
 * header id. The wrapped adapter creates the section rows from their header type and binds them
 * at the first position of their section, like its own rows.
 */
public class SectionedListAdapter<A extends RecyclerView.Adapter & HeaderDecoration.HeaderAdapter> extends WrappingAdapter<A> {

    /**
     * For each row here: the wrapped position of an item row, or -1 - the first wrapped position
     * of the section for a section row.
     */
    private int[] rows;

    public SectionedListAdapter(A adapter) {
        super(adapter);
        rows = buildRows();
    }

    /**
     * Each wrapped row adds at most one section row, so count * 2 bounds the array, which is
     * trimmed to size at the end. Example: header ids 7, 7, 9 give [-1, 0, 1, -3, 2].
     */
    private int[] buildRows() {
        int count = adapter.getItemCount();
        int[] built = new int[count * 2];
        int size = 0;
        long previousId = 0;
        for (int i = 0; i < count; i++) {
            long id = adapter.getHeaderId(i);
            // The first row and each change of header id open a section, unless the header type is
            // 0. The id still becomes the previous one either way.
            if ((i == 0 || id != previousId) && adapter.getHeaderType(i) != 0) {
                built[size++] = -1 - i;
            }
            built[size++] = i;
            previousId = id;
        }
        int[] result = new int[size];
        System.arraycopy(built, 0, result, 0, size);
        return result;
    }

    public boolean isSection(int position) {
        return rows[position] < 0;
    }

    @Override
    protected boolean onWrappedChanged() {
        rows = buildRows();
        return true;
    }

    @Override
    public int getWrappedPosition(int position) {
        int row = rows[position];
        return row < 0 ? -1 - row : row;
    }

    @Override
    public int getPosition(int wrappedPosition) {
        // Section entries are negative, so only the item row of a wrapped position matches.
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == wrappedPosition) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        return rows.length;
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? adapter.getHeaderType(getWrappedPosition(position)) : super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Section ids are moved to the far low end of the id range, away from the item ids.
        return isSection(position) ? Long.MIN_VALUE + adapter.getHeaderId(getWrappedPosition(position)) : super.getItemId(position);
    }
}

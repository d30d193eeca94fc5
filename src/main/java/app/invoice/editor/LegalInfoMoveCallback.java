/*
 * Lets the legal information rows be reordered by dragging. Swiping and long-press dragging are
 * turned off, so a drag starts only when code calls startDrag, as the row handle does. Each move
 * is applied to the adapter's list before the adapter is notified.
 */
package app.invoice.editor;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

public class LegalInfoMoveCallback extends ItemTouchHelper.SimpleCallback {

    public final LegalInfosDialogFragment.LegalInfosAdapter adapter;

    public LegalInfoMoveCallback(LegalInfosDialogFragment.LegalInfosAdapter adapter,
                          int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.adapter = adapter;
    }

    // Moves the dragged row through the list one step at a time
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Adjacent swaps shift the rows in between by one. Moving 1 to 3 swaps (1,2) and then
        // (2,3), so the dragged item lands at 3 and the old items at 2 and 3 move to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(adapter.items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(adapter.items, i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

}

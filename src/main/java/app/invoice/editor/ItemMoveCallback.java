/*
 * Lets the user reorder invoice items by dragging and remove them by swiping, but only while the
 * adapter is enabled, which showInvoice ties to whether the invoice is editable. Long-press drag
 * and view swipe are both turned off, so each gesture has to be started by a call outside this
 * class.
 */
package app.invoice.editor;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.lanretor.tiime.model.InvoiceBase;

import java.util.Collections;

public class ItemMoveCallback extends ItemTouchHelper.SimpleCallback {

    public final InvoiceItemsAdapter itemsAdapter;

    public ItemMoveCallback(InvoiceItemsAdapter itemsAdapter, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.itemsAdapter = itemsAdapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Adjacent swaps shift the item one slot at a time: moving from 1 to 3 swaps (1,2) and
        // then (2,3), so the items formerly at 2 and 3 each move one place up, matching
        // notifyItemMoved.
        if(fromPosition < toPosition) {
            for(int i = fromPosition; i < toPosition; i++) {
                Collections.swap(itemsAdapter.items, i, i + 1);
            }
        } else {
            for(int i = fromPosition; i > toPosition; i--) {
                Collections.swap(itemsAdapter.items, i, i - 1);
            }
        }
        itemsAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 in both direction methods blocks drag and swipe on a read-only invoice.
        return itemsAdapter.enabled ? super.getDragDirs(recyclerView, viewHolder) : 0;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return itemsAdapter.enabled ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // The item leaves the list first; totals are then recalculated and rebound only when the
        // host invoice is editable.
        itemsAdapter.items.remove(position);
        // Assumes the adapter's host is the editor fragment.
        InvoiceEditorFragment2 host = ((InvoiceEditorFragment2) itemsAdapter.host);
        InvoiceBase invoiceBase = host.binding.invoice;
        if(host.isEditable(invoiceBase)) {
            AppUtils.updateTotals(invoiceBase);
            host.binding.setInvoice(invoiceBase);
        }
        itemsAdapter.notifyItemRangeRemoved(position, 1);
    }
}

package app.invoice.editor;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.lanretor.tiime.model.InvoiceBase;

import java.util.Collections;

public class ItemMoveCallback extends b.y.a.G.d_2 {

    public final InvoiceItemsAdapter itemsAdapter;

    public ItemMoveCallback(InvoiceItemsAdapter itemsAdapter, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.itemsAdapter = itemsAdapter;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.x viewHolder, RecyclerView.x target) {
        int fromPosition = viewHolder.c();
        int toPosition = target.c();
        // Adjacent swaps move one item while keeping the order of the rest. For example, moving
        // from 1 to 3 swaps (1,2) and then (2,3).
        if(fromPosition < toPosition) {
            for(int i = fromPosition; i < toPosition; i++) {
                Collections.swap(itemsAdapter.items, i, i + 1);
            }
        } else {
            for(int i = fromPosition; i > toPosition; i--) {
                Collections.swap(itemsAdapter.items, i, i - 1);
            }
        }
        // The adapter is notified once with both end positions, which matches the shift produced
        // by the swaps.
        itemsAdapter.a_5.a(fromPosition, toPosition);
        return true;
    }

    @Override
    public int e(RecyclerView recyclerView, RecyclerView.x viewHolder) {
        // Dragging is turned off while the invoice is not editable.
        return itemsAdapter.enabled ? e : 0;
    }

    @Override
    public int f(RecyclerView recyclerView, RecyclerView.x viewHolder) {
        // Swiping is also turned off when not editable, so a swipe removal happens only on
        // editable invoices.
        return itemsAdapter.enabled ? d : 0;
    }

    @Override
    public void b(RecyclerView.x viewHolder, int direction) {
        int position = viewHolder.c();
        // The item is removed from the list before the removal notice, so the adapter's count
        // matches.
        itemsAdapter.items.remove(position);
        InvoiceEditorFragment2 host = ((InvoiceEditorFragment2) itemsAdapter.host);
        InvoiceBase invoiceBase = host.binding.invoice;
        if(host.isEditable(invoiceBase)) {
            // Totals are recomputed after the removal, so they cover the remaining items only.
            AppUtils.updateTotals(invoiceBase);
            host.binding.setInvoice(invoiceBase);
        }
        itemsAdapter.a_5.c(position, 1);
    }
}

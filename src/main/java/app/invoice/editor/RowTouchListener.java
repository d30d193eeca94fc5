package app.invoice.editor;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.InvoiceItemBinding;

/**
 * Sends every touch on a row's handle to a gesture detector built from the parent's context.
 */
public class RowTouchListener implements View.OnTouchListener {

    public final InvoiceItemsAdapter itemsAdapter;
    public final ViewGroup parent;
    public final c.j.c.a.c_2<InvoiceItemBinding> holder;
    public final b.i.i.d_2 gestureDetector;

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Whether the touch was consumed is decided by the detector.
        return gestureDetector.a.a(e);
    }

    public RowTouchListener(final InvoiceItemsAdapter itemsAdapter, ViewGroup parent, c.j.c.a.c_2<InvoiceItemBinding> holder) {
        this.itemsAdapter = itemsAdapter;
        this.parent = parent;
        this.holder = holder;
        gestureDetector = new b.i.i.d_2(this.parent.getContext(), new SwipeStartListener(this));
    }
}

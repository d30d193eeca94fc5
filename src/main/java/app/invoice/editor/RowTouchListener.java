/*
 * Passes every touch on an invoice row's handle to a gesture detector, so SwipeStartListener can
 * start a drag on a long press or a swipe on a scroll. Keeps the adapter, the parent view and the
 * row's holder for that listener to use.
 */
package app.invoice.editor;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;

import app.binding.recycler.BindingViewHolder;

import app.ui.binding.InvoiceItemBinding;

public class RowTouchListener implements View.OnTouchListener {

    public final InvoiceItemsAdapter itemsAdapter;
    public final ViewGroup parent;
    public final BindingViewHolder<InvoiceItemBinding> holder;
    public final GestureDetectorCompat gestureDetector;

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // The event is consumed only when the detector reports that it handled it.
        return gestureDetector.onTouchEvent(e);
    }

    public RowTouchListener(final InvoiceItemsAdapter itemsAdapter, ViewGroup parent, BindingViewHolder<InvoiceItemBinding> holder) {
        this.itemsAdapter = itemsAdapter;
        this.parent = parent;
        this.holder = holder;
        gestureDetector = new GestureDetectorCompat(this.parent.getContext(), new SwipeStartListener(this));
    }
}

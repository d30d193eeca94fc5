package app.invoice.editor;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns gestures on a row's handle into drag and swipe starts on the adapter's touch helper.
 */
public class SwipeStartListener extends GestureDetector.SimpleOnGestureListener {

    public final RowTouchListener touchHandler;

    @Override
    public void onLongPress(MotionEvent e) {
        touchHandler.itemsAdapter.touchHelper.startDrag(touchHandler.holder);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        /*
         * startSwipe checks that the callback allows a swipe on this row and that the holder's
         * view is a child of the helper's RecyclerView (logging and ignoring it otherwise), then
         * starts the swipe from a zero offset.
         */
        ItemTouchHelper helper = touchHandler.itemsAdapter.touchHelper;
        RecyclerView.ViewHolder holder = touchHandler.holder;
        helper.startSwipe(holder);
        // Returns false on every path, so the scroll itself is never reported as consumed.
        return false;
    }

    public SwipeStartListener(RowTouchListener touchHandler) {
        this.touchHandler = touchHandler;
    }
}

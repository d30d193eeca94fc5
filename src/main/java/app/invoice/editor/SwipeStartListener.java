/*
 * Turns gestures on an invoice row's handle into touch helper actions: a long press starts a drag
 * and a scroll starts a swipe. Before it swipes, it checks that the adapter's callback allows
 * swiping for this row and that the row is still a child of the list view.
 */
package app.invoice.editor;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeStartListener extends GestureDetector.SimpleOnGestureListener {

    public final RowTouchListener touchHandler;

    @Override
    public void onLongPress(MotionEvent e) {
        touchHandler.itemsAdapter.touchHelper.startDrag(touchHandler.holder);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        /*
         * Same checks as ItemTouchHelper.startSwipe(), done through the
         * helper's fields
         */
        ItemTouchHelper helper = touchHandler.itemsAdapter.touchHelper;
        RecyclerView.ViewHolder holder = touchHandler.holder;
        ItemMoveCallback callback = touchHandler.itemsAdapter.touchCallback;
        // The parent must be the RecyclerView itself, since it is cast here and compared with the
        // row's own parent below.
        RecyclerView recyclerView = (RecyclerView) touchHandler.parent;
        int movementFlags = ItemTouchHelper.Callback.makeMovementFlags(callback.getDragDirs(recyclerView, holder),
                callback.getSwipeDirs(recyclerView, holder));
        // makeMovementFlags shifts the swipe directions left by eight, into the bits covered by
        // 0xff00, so a zero result means the row cannot be swiped in any direction.
        if ((callback.convertToAbsoluteDirection(movementFlags, ViewCompat.getLayoutDirection(recyclerView)) & 0xff00) == 0) {
            Log.e("ItemTouchHelper", "Start swipe has been called but swiping is not enabled");
            return false;
        }
        if (holder.itemView.getParent() == recyclerView) {
            // The accumulated swipe offsets are reset, so the new swipe starts from zero.
            // 1: swipe action state
            helper.startSwipe(holder);
        } else {
            Log.e("ItemTouchHelper", "Start swipe has been called with a view holder which is not a child of " +
                    "the RecyclerView controlled by this ItemTouchHelper.");
        }
        // Returns false in every case, so the scroll is never reported as consumed.
        return false;
    }

    public SwipeStartListener(RowTouchListener touchHandler) {
        this.touchHandler = touchHandler;
    }
}

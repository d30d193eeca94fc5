/*
 * Swipe menu helper for the receipt list. It tells SwipeMenuHelper which view to reveal by
 * returning the menuView of the holder, so every holder passed to it must be a ReceiptViewHolder.
 */
package app.receipts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.SwipeMenuHelper;

public class DocumentThumbnailHolder extends SwipeMenuHelper {
    @Override
    public View getMenuView(RecyclerView.ViewHolder viewHolder) {
        return ((ReceiptAdapter.ReceiptViewHolder) viewHolder).menuView;
    }

    public DocumentThumbnailHolder(ReceiptAdapter adapter) {}
}

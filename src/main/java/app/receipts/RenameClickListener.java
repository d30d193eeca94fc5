/*
 * Swipe-menu rename action: opens the fragment's rename dialog for the row's current document,
 * then closes the row's menu.
 */
package app.receipts;

import android.view.View;

public class RenameClickListener implements View.OnClickListener {
    public final ReceiptAdapter.ReceiptViewHolder holder;

    public RenameClickListener(ReceiptAdapter.ReceiptViewHolder holder2, ReceiptAdapter adapter) {
        this.holder = holder2;
    }

    @Override
    public void onClick(View v) {
        ((ReceiptsFragment) holder.getAdapter().listener).showRenameDialog(holder.document);
        holder.getAdapter().itemStateHelper.closeMenu(holder);
    }
}

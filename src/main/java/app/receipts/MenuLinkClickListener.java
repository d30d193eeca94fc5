/*
 * Launches the same transaction picker as the link button, but from the swipe menu. The document
 * is read from the holder when clicked, and the menu is closed afterwards.
 */
package app.receipts;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lanretor.tiime.app.banking.picker.TransactionPickerFragment;
import com.lanretor.tiime.model.Document;

public class MenuLinkClickListener implements View.OnClickListener {
    public final ReceiptAdapter.ReceiptViewHolder holder;

    public MenuLinkClickListener(ReceiptAdapter.ReceiptViewHolder holder2, ReceiptAdapter adapter) {
        this.holder = holder2;
    }

    @Override
    public void onClick(View v) {
        Document document = holder.document;
        Fragment fragment = (ReceiptsFragment) holder.getAdapter().listener;
        Intent intent = TransactionPickerFragment.Activity.createIntent(fragment.getContext());
        intent.putExtra("document", document);
        // Request code 0 routes the picker's answer to the fragment's onActivityResult, which then
        // sends the link call.
        fragment.startActivityForResult(intent, 0, null);
        holder.getAdapter().itemStateHelper.closeMenu(holder);
    }
}

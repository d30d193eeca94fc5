/*
 * Asks for confirmation before deleting the receipt shown in a swipe-menu row, then closes that
 * row's menu.
 */
package app.receipts;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Document;

import app.loader.ConfirmDialogFragment;

public class DeleteClickListener implements View.OnClickListener {
    public final ReceiptAdapter.ReceiptViewHolder holder;

    public DeleteClickListener(ReceiptAdapter.ReceiptViewHolder holder2, ReceiptAdapter adapter) {
        this.holder = holder2;
    }

    @Override
    public void onClick(View v) {
        // The document is read from the holder at click time, so it follows whatever the row was
        // last bound to.
        Document document = holder.document;
        ReceiptsFragment fragment = (ReceiptsFragment) holder.getAdapter().listener;
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(fragment.getString(R.string.delete_document_confirm), fragment.getString(R.string.uncancellable_operation), fragment.getString(R.string.delete), fragment.getString(android.R.string.cancel));
        // The document travels in the dialog's arguments, and the fragment reads it back under
        // "receipt" when the "delete_document_confirm" result arrives.
        dialog.getArguments().putParcelable("receipt", document);
        dialog.showForResult(fragment, "delete_document_confirm");
        holder.getAdapter().itemStateHelper.closeMenu(holder);
    }
}

/*
 * Starts the transaction picker from a pending receipt's link button and passes the document
 * along. Request code 0 is the value the fragment's onActivityResult checks before it sends the
 * link call.
 */
package app.receipts;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lanretor.tiime.app.banking.picker.TransactionPickerFragment;
import com.lanretor.tiime.model.Document;

public class LinkClickListener implements View.OnClickListener {
    public final Document document;
    public final ReceiptAdapter.LinkViewHolder holder;

    /**
     * The document is captured at bind time. A new listener is set on every bind, so it stays in
     * step with the row.
     */
    public LinkClickListener(ReceiptAdapter.LinkViewHolder holder2, Document document2) {
        this.holder = holder2;
        this.document = document2;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = (ReceiptsFragment) holder.getAdapter().listener;
        Intent intent = TransactionPickerFragment.Activity.createIntent(fragment.getContext());
        intent.putExtra("document", document);
        fragment.startActivityForResult(intent, 0, null);
    }
}

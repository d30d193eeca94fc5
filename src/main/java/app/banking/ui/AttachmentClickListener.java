package app.banking.ui;

import android.view.View;

import app.receipts.AttachmentDownloadFragment;

import com.lanretor.tiime.app.banking.TransactionFragment;
import com.lanretor.tiime.model.Transaction;

/**
 * Downloads the transaction's attachment; the local file comes back to the fragment under the
 * "download_document" tag, which opens it.
 */
public class AttachmentClickListener implements View.OnClickListener {

	public final TransactionFragment fragment;
	public final Transaction transaction;

	public AttachmentClickListener(TransactionFragment fragment, Transaction transaction) {
		this.fragment = fragment;
		this.transaction = transaction;
	}

	@Override
	public void onClick(View v) {
		// The attachment is read when the row is tapped, not when the listener is made, so later
		// changes to the same transaction object are used.
		AttachmentDownloadFragment.newInstance(transaction.getAttachment()).showAsTarget(fragment, "download_document");
	}
}

package app.banking.ui;

import android.view.View;

import app.receipts.DocumentPickerFragment;

import com.lanretor.tiime.app.banking.TransactionFragment;

/**
 * Opens the document chooser, stored receipts included; the picked document comes back to the
 * fragment under the "document_picker" tag.
 */
public class DocumentPickerClickListener implements View.OnClickListener {

	public final TransactionFragment fragment;

	public DocumentPickerClickListener(TransactionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// getContext() is read when tapped; it is null once the fragment is detached.
		DocumentPickerFragment.newInstance(fragment.getContext(), true).showAsTarget(fragment, "document_picker");
	}
}

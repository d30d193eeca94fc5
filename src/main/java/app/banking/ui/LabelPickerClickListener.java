package app.banking.ui;

import android.view.View;

import com.lanretor.tiime.app.banking.TransactionFragment;
import com.lanretor.tiime.app.banking.annotation.LabelPickerFragment;
import com.lanretor.tiime.model.Transaction;

/**
 * Opens the label picker for the shown transaction; its result comes back to the fragment under
 * request code 0. A split (multi-annotation) is allowed from here too.
 */
public class LabelPickerClickListener implements View.OnClickListener {

	public final TransactionFragment fragment;
	public final Transaction transaction;

	public LabelPickerClickListener(TransactionFragment fragment, Transaction transaction) {
		this.fragment = fragment;
		this.transaction = transaction;
	}

	@Override
	public void onClick(View v) {
		// Started from the fragment, so the result reaches the fragment's own onActivityResult
		// under code 0, not only the activity's.
		fragment.startActivityForResult(LabelPickerFragment.Activity.createIntent(fragment.getContext(), transaction, true), 0);
	}
}

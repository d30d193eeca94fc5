package app.banking.ui;

import android.view.View;

import app.banking.labels.VatPickerDialogFragment;

import com.lanretor.tiime.app.banking.TransactionFragment;
import com.lanretor.tiime.model.Transaction;

/**
 * Opens the VAT picker for the transaction's amount and date; the chosen VAT comes back to the
 * fragment under the "vat_picker" tag.
 */
public class VatPickerClickListener implements View.OnClickListener {

	public final TransactionFragment fragment;
	public final Transaction transaction;

	public VatPickerClickListener(TransactionFragment fragment, Transaction transaction) {
		this.fragment = fragment;
		this.transaction = transaction;
	}

	@Override
	public void onClick(View v) {
		// The amount and date are read when the button is tapped, from the transaction object held
		// since construction.
		VatPickerDialogFragment.newInstance(transaction.getAmount(), transaction.getDate()).showAsTarget(fragment, "vat_picker");
	}
}

/*
 * Ties a checkbox to the transaction picker. Each change stores the checked state as the
 * fragment's attachment-needed flag, then asks the fragment to reload its transactions, in that
 * order.
 */
package app.banking.transaction;

import android.widget.CompoundButton;

import com.lanretor.tiime.app.banking.picker.TransactionPickerFragment;

public class TransactionCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	public final TransactionPickerFragment fragment;


	public TransactionCheckedListener(TransactionPickerFragment fragment)
	{
		this.fragment = fragment;
	}


	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
	{
		TransactionPickerFragment.setAttachmentNeeded(fragment, checked);
		TransactionPickerFragment.reloadTransactions(fragment);
	}
}

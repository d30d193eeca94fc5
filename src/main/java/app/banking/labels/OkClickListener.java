/*
 * Forwards a click on the dialog's OK button to the picker's check, which either shows an error
 * and keeps the dialog open or sends the result.
 */
package app.banking.labels;

import android.view.View;

/**
 * Checks the input and returns the result.
 */
public class OkClickListener implements View.OnClickListener
{
	public final VatPickerDialogFragment picker;


	public OkClickListener(VatPickerDialogFragment picker)
	{
		this.picker = picker;
	}


	@Override
	public void onClick(View view)
	{
		VatPickerDialogFragment.validateAndSubmit(picker);
	}
}

/*
 * Lets the keyboard's Done action submit the VAT picker the same way the OK button does.
 */
package app.banking.labels;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class VatEditorActionListener implements TextView.OnEditorActionListener
{
	public final VatPickerDialogFragment picker;


	public VatEditorActionListener(VatPickerDialogFragment picker)
	{
		this.picker = picker;
	}


	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
	{
		// Only Done is consumed with true; any other action returns false, so the text field
		// handles it as usual.
		if (i == EditorInfo.IME_ACTION_DONE)
		{
			VatPickerDialogFragment.validateAndSubmit(picker);
			return true;
		}
		return false;
	}
}

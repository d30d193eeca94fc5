/*
 * Reveals the custom VAT entry in the picker dialog. A click hides the tapped view and shows the
 * custom VAT layout found in the dialog's root view. It then focuses the picker's number field and
 * asks the input method to show the keyboard for it.
 */
package app.banking.labels;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cubber.tiimeexpress.R;

/**
 * Shows the custom VAT input and soft keyboard.
 */
public class CustomVatClickListener implements View.OnClickListener
{
	public final VatPickerDialogFragment picker;
	public final View view;


	public CustomVatClickListener(VatPickerDialogFragment picker, View view)
	{
		this.picker = picker;
		this.view = view;
	}


	@Override
	public void onClick(View view)
	{
		// The parameter is the clicked view and shadows the field. The field holds the dialog's
		// root, which is searched for the layout.
		view.setVisibility(View.GONE);
		this.view.findViewById(R.id.custom_vat_layout).setVisibility(View.VISIBLE);
		VatPickerDialogFragment.getVatInput(picker).requestFocus();
		((InputMethodManager)picker.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(VatPickerDialogFragment.getVatInput(picker), InputMethodManager.SHOW_IMPLICIT);
	}
}

/*
 * Copies the VAT code of the chosen spinner entry into a new-label fragment: the picked position
 * is looked up in the fragment's VAT loader, and that entry's code is stored through the
 * fragment's static setter.
 */
package app.banking.labels;

import android.view.View;
import android.widget.AdapterView;

import com.lanretor.tiime.app.banking.annotation.NewLabelFragment;

public class NewLabelSpinnerListener implements AdapterView.OnItemSelectedListener
{
	public final NewLabelFragment fragment;


	public NewLabelSpinnerListener(NewLabelFragment fragment)
	{
		this.fragment = fragment;
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		NewLabelFragment.setVatCode(fragment, NewLabelFragment.getVatLoader(fragment).getItem(position).getCode());
	}


	/**
	 * Nothing is cleared when the selection empties, so the last stored code stays.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}

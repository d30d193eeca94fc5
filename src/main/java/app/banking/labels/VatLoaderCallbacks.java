/*
 * Loads the VAT rates for the picker and feeds them to its list. The loader is built from the
 * "date" argument. Either outcome hides the dialog's progress bar: an error then shows a message,
 * while success fills the adapter with the rates.
 */
package app.banking.labels;

import android.os.Bundle;

import androidx.loader.content.Loader;

import shared.util.CoroutineHelper;

import com.lanretor.tiime.model.VatList;

import java.util.Date;

public class VatLoaderCallbacks extends VatRatesLoader.VatRatesLoaderBase
{
	public final VatPickerDialogFragment picker;


	public VatLoaderCallbacks(VatPickerDialogFragment picker)
	{
		this.picker = picker;
	}


	@Override
	public Loader<VatList> onCreateLoader(int id, Bundle args)
	{
		// "date" is put in the arguments by VatPickerDialogFragment.newInstance, and the fragment
		// passes those arguments to initLoader.
		Date date = (Date)args.getSerializable("date");
		return new VatRatesLoader(picker.getContext(), date);
	}


	@Override
	public void onError(Loader<VatList> vatListLoader, Exception e)
	{
		VatPickerDialogFragment.getProgressBar(picker).hide();
		CoroutineHelper.showError(picker.getContext(), e, null);
	}


	@Override
	public void onSuccess(Loader<VatList> loader, VatList data)
	{
		VatList result = (VatList)data;
		VatPickerDialogFragment.getProgressBar(picker).hide();
		VatPickerDialogFragment.getAdapter(picker).setItems(result.getVatRates());
	}
}

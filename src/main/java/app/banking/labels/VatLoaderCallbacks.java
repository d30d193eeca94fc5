package app.banking.labels;

import android.os.Bundle;

import b.B.Q;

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
	public b.s.b.a_2 onCreateLoader(int id, Bundle args)
	{
		// The "date" argument is the one set by newInstance; a missing key yields a null date
		// passed on to the loader.
		Date date = (Date)args.getSerializable("date");
		return new VatRatesLoader(picker.l(), date);
	}


	@Override
	public void onError(b.s.b.a_2<VatList> vatListLoader, Exception e)
	{
		// Hides the spinner before reporting, so a failed load does not leave it spinning.
		VatPickerDialogFragment.getProgressBar(picker).hide();
		Q.a(picker.l(), e, null);
	}


	@Override
	public void onSuccess(b.s.b.a_2 loader, Object data)
	{
		VatList result = (VatList)data;
		VatPickerDialogFragment.getProgressBar(picker).hide();
		// Replaces the adapter's rates with the loaded list, one grid cell per rate.
		VatPickerDialogFragment.getAdapter(picker).setItems(result.getVatRates());
	}
}

/*
 * Fetches VAT rates and keeps only those in force on one date, which defaults to today at
 * midnight. setResult filters the fetched list in place before passing it on, so listeners see
 * only rates whose range covers the date.
 */
package app.banking.labels;

import android.content.Context;

import app.api.ApiClients;
import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;

import com.lanretor.tiime.model.Vat;
import com.lanretor.tiime.model.VatList;

import java.util.Calendar;
import java.util.Date;
import java.util.ListIterator;

public class VatRatesLoader extends ConnectivityLoader<VatList> {

	public final Date date;

	public VatRatesLoader(Context context, final Date date) {
		super(context);

		this.date = date != null ? date : getDefaultDate();
	}

	private static Date getDefaultDate() {
		Calendar now = Calendar.getInstance();
		now.clear(Calendar.HOUR);
		// HOUR_OF_DAY is set to 0 as well, so the date is today at midnight.
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.clear(Calendar.MINUTE);
		now.clear(Calendar.SECOND);
		now.clear(Calendar.MILLISECOND);
		return now.getTime();
	}

	@Override
	public retrofit2.Call<? extends VatList> createCall() {
		return ApiClients.getApiService(getContext()).getVat();
	}

	@Override
	public void setResult(VatList result) {
		// A null result skips filtering. A missing from or to leaves that side open, and before
		// and after are strict, so a rate that starts or ends exactly on the date is kept.
		if (result != null) {
			for (ListIterator<Vat> iterator = result.getVatRates().listIterator(); iterator.hasNext(); ) {
				Vat rate = iterator.next();
				if ((rate.getFrom() != null && date.before(rate.getFrom())) ||
					(rate.getTo() != null && date.after(rate.getTo()))) {
					iterator.remove();
				}
			}
		}
		super.setResult(result);
	}

	public static abstract class Callbacks extends ResultLoader.LoadCompleteListener<VatList> {
	}

	// The name the VAT picker's callbacks extend.
	public static abstract class VatRatesLoaderBase extends Callbacks {
	}

}

/*
 * Fills the new-label form's VAT spinner with the rates valid today, loaded through VatRatesLoader
 * with a null date, and preselects the entry whose code matches the form's VAT code.
 */
package app.banking.labels;

import android.os.Bundle;

import androidx.loader.content.Loader;

import shared.util.CoroutineHelper;

import com.lanretor.tiime.app.banking.annotation.NewLabelFragment;
import com.lanretor.tiime.model.Vat;
import com.lanretor.tiime.model.VatList;

import java.util.List;

public class VatRatesLoaderCallbacks extends VatRatesLoader.Callbacks {

	public final NewLabelFragment fragment;

	public VatRatesLoaderCallbacks(NewLabelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Loader<VatList> loader, VatList data) {
		// Skipped when the form has no spinner view; with no saved code, the spinner keeps its
		// default first selection.
		if (fragment.vatSpinner != null) {
			fragment.vatAdapter = new VatSpinnerAdapter(fragment.getContext(), data.getVatRates());
			fragment.vatSpinner.setAdapter(fragment.vatAdapter);

			if (fragment.vatCode != null) {
				// select the spinner entry matching the fragment's VAT code
				List<Vat> vatRates = data.getVatRates();
				// The loop does not stop at a match, so if codes repeat, the last matching entry
				// ends up selected.
				for (int i = 0; i < vatRates.size(); i++) {
					if (vatRates.get(i).getCode().equals(fragment.vatCode)) {
						fragment.vatSpinner.setSelection(i);
					}
				}

			}
		}
	}

	@Override
	public void onError(Loader<VatList> loader, Exception exception) {
		CoroutineHelper.showError(fragment, exception, null);
	}

	@Override
	public Loader<VatList> onCreateLoader(int id, Bundle args) {
		return new VatRatesLoader(fragment.getContext(), null);
	}

}

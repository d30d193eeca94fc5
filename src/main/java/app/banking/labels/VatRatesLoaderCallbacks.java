package app.banking.labels;

import android.os.Bundle;

import b.B.Q;

import com.lanretor.tiime.app.banking.annotation.NewLabelFragment;
import com.lanretor.tiime.model.Vat;
import com.lanretor.tiime.model.VatList;

import java.util.List;

/**
 * Fills the fragment's VAT spinner once rates are loaded and preselects its current code.
 */
public class VatRatesLoaderCallbacks extends VatRatesLoader.Callbacks {

	public final NewLabelFragment fragment;

	public VatRatesLoaderCallbacks(NewLabelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(b.s.b.a_2<VatList> loader, VatList data) {
		// Skipped when the fragment has no spinner.
		if (fragment.vatSpinner != null) {
			fragment.vatLoader = new VatSpinnerAdapter(fragment.l(), data.getVatRates());
			fragment.vatSpinner.setAdapter(fragment.vatLoader);

			if (fragment.vatCode != null) {
				// select the spinner entry matching the fragment's VAT code
				List<Vat> vatRates = data.getVatRates();
				// There is no break, so if several rates share the code the last one wins.
				for (int i = 0; i < vatRates.size(); i++) {
					if (vatRates.get(i).getCode().equals(fragment.vatCode)) {
						fragment.vatSpinner.setSelection(i);
					}
				}

			}
		}
	}

	@Override
	public void onError(b.s.b.a_2<VatList> loader, Exception exception) {
		Q.a(fragment, exception, null);
	}

	@Override
	public b.s.b.a_2<VatList> onCreateLoader(int id, Bundle args) {
		// A null date makes the loader keep only rates valid today.
		return new VatRatesLoader(fragment.l(), null);
	}

}

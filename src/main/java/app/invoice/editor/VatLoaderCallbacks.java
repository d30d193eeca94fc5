package app.invoice.editor;

import android.os.Bundle;

import androidx.loader.content.Loader;

import app.banking.labels.VatRatesLoader;
import app.banking.labels.VatSpinnerAdapter;
import app.ui.binding.ClientEditorBinding;
import shared.util.CoroutineHelper;

import com.lanretor.tiime.app.invoicing.editor.ClientEditorFragment;
import com.lanretor.tiime.model.Vat;
import com.lanretor.tiime.model.VatList;

import java.util.List;

/**
 * Fills the client form's VAT spinner with the rates valid today and selects the client's rate.
 */
public class VatLoaderCallbacks extends VatRatesLoader.Callbacks {

    public final ClientEditorFragment fragment;

    public VatLoaderCallbacks(ClientEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<VatList> onCreateLoader(int id, Bundle args) {
        // A null date keeps the rates valid today.
        return new VatRatesLoader(fragment.getContext(), null);
    }

    @Override
    public void onSuccess(Loader<VatList> loader, VatList data) {
        ClientEditorBinding binding = ClientEditorFragment.getBinding(fragment);
        // data and its rate list must not be null here.
        List<Vat> vatRates = data.getVatRates();
        binding.countrySpinner.setAdapter(new VatSpinnerAdapter(fragment.getContext(), vatRates));
        // Without a matching rate the first one stays selected, and the selection listener gives
        // it to the client.
        if (binding.client != null && binding.client.getVatRate() != null) {
            for (int i = 0; i < vatRates.size(); i++) {
                // Rates without a value are skipped. The loop does not stop at a match, so with
                // equal rates listed twice the last one is selected.
                if (vatRates.get(i).getRate() != null && vatRates.get(i).getRate().compareTo(binding.client.getVatRate()) == 0) {
                    binding.countrySpinner.setSelection(i);
                }
            }
        }
    }

    @Override
    public void onError(Loader<VatList> loader, Exception exception) {
        // The error is shown on the form; the spinner keeps whatever adapter it had.
        CoroutineHelper.showError(fragment, exception, null);
    }
}

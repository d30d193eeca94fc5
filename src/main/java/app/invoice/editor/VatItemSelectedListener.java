/*
 * Spinner selection listener for the client form. Each selection writes the chosen Vat's rate onto
 * the client held by the fragment's binding.
 */
package app.invoice.editor;

import android.view.View;
import android.widget.AdapterView;

import com.lanretor.tiime.app.invoicing.editor.ClientEditorFragment;
import com.lanretor.tiime.model.Client;
import com.lanretor.tiime.model.Vat;

/**
 * Gives the edited client the VAT rate chosen in the form's spinner.
 */
public class VatItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final ClientEditorFragment fragment;

    public VatItemSelectedListener(ClientEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The binding comes from the fragment's static getBinding. When no client is bound yet,
        // the selection is dropped.
        Client client = ClientEditorFragment.getBinding(fragment).client;
        if (client != null) {
            // The item is cast to Vat, so the spinner's adapter must hold Vat items. The rate is
            // passed on exactly as the Vat holds it.
            client.setVatRate(((Vat) parent.getItemAtPosition(position)).getRate());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

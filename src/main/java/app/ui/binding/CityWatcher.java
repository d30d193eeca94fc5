/*
 * Pushes the city input's current text into the client of a ClientFormBinding whenever the
 * framework signals an inverse-binding change.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanretor.tiime.model.Client;

/** Writes the city input back into the edited client. */
public class CityWatcher implements InverseBindingListener {
    public final ClientFormBinding binding;

    public CityWatcher(ClientFormBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        String text = TextViewBindingAdapter.getTextString(this.binding.cityInput);
        Client client = this.binding.client;

        // If no client is bound, onChange does nothing, so edits made before a client is set are
        // not stored.
        if (client != null) {
            client.setCity(text);
        }
    }

}

/*
 * Writes the email input's text into the client held by a ClientFormBinding each time the
 * framework reports that the input changed.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanretor.tiime.model.Client;

/** Writes the email input back into the edited client. */
public class EmailWatcher implements InverseBindingListener {
    public final ClientFormBinding binding;

    public EmailWatcher(ClientFormBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        String text = TextViewBindingAdapter.getTextString(this.binding.emailInput);
        Client client = this.binding.client;

        // When no client is bound, the new text is not stored and no exception is thrown.
        if (client != null) {
            client.setEmail(text);
        }
    }

}

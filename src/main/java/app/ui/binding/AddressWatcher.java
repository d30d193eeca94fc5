/*
 * Copies the address input's text into the client held by a ClientFormBinding each time the
 * binding framework reports an inverse change on that input.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanretor.tiime.model.Client;

/** Writes the address input back into the edited client. */
public class AddressWatcher implements InverseBindingListener {
    public final ClientFormBinding binding;

    public AddressWatcher(ClientFormBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        String text = TextViewBindingAdapter.getTextString(this.binding.addressInput);
        Client client = this.binding.client;

        // With no client bound yet, the edit is not recorded anywhere and no exception is thrown.
        if (client != null) {
            client.setAddress(text);
        }
    }

}

/*
 * Writes the text of the binding's vatInput field into the client's intracom number each time the
 * framework reports an inverse change.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanretor.tiime.model.Client;

/** Writes the intracom number input back into the edited client. */
public class IntracomWatcher implements InverseBindingListener {
    public final ClientFormBinding binding;

    public IntracomWatcher(ClientFormBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        String text = TextViewBindingAdapter.getTextString(this.binding.vatInput);
        Client client = this.binding.client;

        // A binding with no client yet drops the text without throwing.
        if (client != null) {
            client.setIntracomNumber(text);
        }
    }

}

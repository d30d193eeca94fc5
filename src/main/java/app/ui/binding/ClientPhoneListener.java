/*
 * Copies the phone input's current text into the binding's client each time the field reports a
 * change; while the binding holds no client the text is dropped.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;

import com.cubber.tiimeexpress.BindingsKt;
import com.lanretor.tiime.model.Client;

public class ClientPhoneListener implements InverseBindingListener {
  public final ClientFormBinding binding;

  public ClientPhoneListener(ClientFormBinding binding) {
    this.binding = binding;
  }

  @Override
  public void onChange() {
    String phoneNumber = BindingsKt.getTextString(binding.phoneInput);
    Client client = binding.client;
    if (client != null) {
      client.setPhone(phoneNumber);
    }
  }
}

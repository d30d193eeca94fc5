/*
 * Copies the post code input's current text into the binding's client each time the field reports
 * a change; while the binding holds no client the value is dropped.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;

import com.cubber.tiimeexpress.BindingsKt;
import com.lanretor.tiime.model.Client;

public class ClientPostCodeListener implements InverseBindingListener {
  public final ClientFormBinding binding;

  public ClientPostCodeListener(ClientFormBinding binding) {
    this.binding = binding;
  }

  @Override
  public void onChange() {
    String postCode = BindingsKt.getTextString(binding.postCodeInput);
    Client client = binding.client;
    if (client != null) {
      client.setPostCode(postCode);
    }
  }
}

/*
 * Copies the name input's current text into the binding's client each time the field reports a
 * change; while the binding holds no client the text is dropped.
 */
package app.ui.binding;

import androidx.databinding.InverseBindingListener;

import com.cubber.tiimeexpress.BindingsKt;
import com.lanretor.tiime.model.Client;

public class ClientNameListener implements InverseBindingListener {
  public final ClientFormBinding binding;

  public ClientNameListener(ClientFormBinding binding) {
    this.binding = binding;
  }

  @Override
  public void onChange() {
    String name = BindingsKt.getTextString(binding.nameInput);
    Client client = binding.client;
    if (client != null) {
      client.setName(name);
    }
  }
}

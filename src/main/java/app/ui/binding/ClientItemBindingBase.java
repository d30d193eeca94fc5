/*
 * Abstract base for a client list item binding: it keeps the title and subtitle text views and a
 * Client variable, drops the icon view it is given, and leaves setClient to subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lanretor.tiime.model.Client;

public abstract class ClientItemBindingBase extends ViewDataBinding {
  // views
  public final TextView subtitleText;
  public final TextView titleText;
  // variables
  public Client client;

  public ClientItemBindingBase(Object bindingComponent, View root, int localFieldCount,
      TextView subtitleText, ImageView icon, TextView titleText) {
    super(bindingComponent, root, localFieldCount);
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public abstract void setClient(Client client);
}

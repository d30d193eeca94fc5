/*
 * Declares the views of one vehicle row in the picker and the vehicle it shows. The menu button is
 * exposed as both menuButton and menu, and both fields point at the same object. A subclass
 * implements setVehicle, and inflate builds a row from the item layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Vehicle;

public abstract class VehiclePickerItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView fiscalPowerView;
  @NonNull
  public final ImageButton menuButton;
  // menuButton under the name the picker uses
  public final ImageButton menu;
  @NonNull
  public final TextView typeView;
  @NonNull
  public final ImageView iconView;
  // variables
  @Nullable
  public Vehicle vehicle;

  public VehiclePickerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      , TextView fiscalPowerView
      , ImageButton menuButton
      , TextView typeView
      , ImageView iconView
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fiscalPowerView = fiscalPowerView;
    this.menuButton = menuButton;
    this.typeView = typeView;
    this.iconView = iconView;
    this.menu = menuButton;
  }

  public abstract void setVehicle(@Nullable Vehicle vehicle);

  @NonNull
  public static VehiclePickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the parent and attach flag through, so a list adapter can inflate rows against its
    // parent without attaching them, letting the parent's layout parameters apply.
    return (VehiclePickerItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.vehicle_picker_item, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

}

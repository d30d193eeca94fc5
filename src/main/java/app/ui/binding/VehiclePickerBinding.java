/*
 * Declares the views of the vehicle picker and the list variable it shows. The recycler view is
 * exposed twice, as recyclerView and as list, and both fields point at the same object. A subclass
 * implements setItems, and inflate builds the binding from the picker layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;

import java.util.List;

public abstract class VehiclePickerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;
  // recyclerView under the name the picker uses
  public final RecyclerView list;
  @NonNull
  public final ContentLoadingProgressBar progressBar;
  // variables
  @Nullable
  public List items;

  public VehiclePickerBinding(Object _bindingComponent, View _root, int _localFieldCount
      , RecyclerView recyclerView
      , ContentLoadingProgressBar progressBar
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.list = recyclerView;
  }

  public abstract void setItems(@Nullable List items);

  @NonNull
  public static VehiclePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default binding component, so the
    // caller must place the returned root view itself.
    return (VehiclePickerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.vehicle_picker, null, false,
        DataBindingUtil.getDefaultComponent());
  }

}

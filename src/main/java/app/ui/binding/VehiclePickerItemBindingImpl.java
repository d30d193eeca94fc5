/*
 * Renders one vehicle row. setVehicle marks bit 0x1 and invalidateAll marks 0x2, and either bit
 * makes executeBindings read the vehicle's fiscal power, type and name. It turns them into labels
 * and an icon through the context-based helpers, then writes them to the row's views. No listeners
 * are installed, so the menu button here only takes part through its slot.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cubber.tiimeexpress.R;

import app.util.CoroutineHelper;

public class VehiclePickerItemBindingImpl extends VehiclePickerItemBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The menu button has no binding expression, so its slot 4 comes only from this map.
    sViewsWithIds.put(R.id.menu, 4);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public VehiclePickerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: 0 is the root constraint layout, 1 the icon, 2 the type view, 3 the fiscal power
    // view and 4 the menu button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private VehiclePickerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (ImageButton) bindings[4]
        , (TextView) bindings[2]
        , (ImageView) bindings[1]
        );
    this.fiscalPowerView.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.typeView.setTag(null);
    this.iconView.setTag(null);
    setRootTag(root);
    // Sets bit 0x2 in place of the all-ones starting value, so the first pass draws the row even
    // before a vehicle is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 16 is accepted; any other id returns false.
    if (16 == variableId) {
      setVehicle((com.lanretor.tiime.model.Vehicle) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setVehicle(@Nullable com.lanretor.tiime.model.Vehicle vehicle) {
    this.vehicle = vehicle;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the flags under the lock, so a setVehicle call made during this pass is
      // handled in the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.graphics.drawable.Drawable iconViewAndroidGraphicsDrawableDrawable = null;
    java.lang.String vehicleFiscalPower = null;
    java.lang.String vehicleName = null;
    java.lang.String stringValueOfContextCoroutineHelperTypeLabelContextVehicleType = null;
    java.lang.String vehicleType = null;
    com.lanretor.tiime.model.Vehicle vehicle = this.vehicle;
    java.lang.String stringValueOfContextCoroutineHelperFiscalPowerLabelContextVehicleFiscalPower = null;

    if ((dirtyFlags & 0x3L) != 0) {


        // With a null vehicle the three strings stay null, but the label and icon helpers are
        // still called with those nulls, so their results decide what an empty row shows.
        if (vehicle != null) {

                // read vehicle.fiscalPower
                vehicleFiscalPower = vehicle.getFiscalPower();

                // read vehicle.type
                vehicleType = vehicle.getType();

                // read vehicle.name
                vehicleName = vehicle.getName();
        }
        // read CoroutineHelper.fiscalPowerLabel(context, vehicle.fiscalPower)
        stringValueOfContextCoroutineHelperFiscalPowerLabelContextVehicleFiscalPower = CoroutineHelper.fiscalPowerLabel(getRoot().getContext(), vehicleFiscalPower);
        // read CoroutineHelper.typeLabel(context, vehicle.type)
        stringValueOfContextCoroutineHelperTypeLabelContextVehicleType = CoroutineHelper.typeLabel(getRoot().getContext(), vehicleType);
        // read CoroutineHelper.typeIcon(context, vehicle.type)
        iconViewAndroidGraphicsDrawableDrawable = CoroutineHelper.typeIcon(getRoot().getContext(), vehicleType);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        com.cubber.tiimeexpress.BindingsKt.setText(fiscalPowerView, stringValueOfContextCoroutineHelperFiscalPowerLabelContextVehicleFiscalPower);
        // The visible type view receives the vehicle's name; the type label computed above is used
        // only as the icon's content description.
        com.cubber.tiimeexpress.BindingsKt.setText(typeView, vehicleName);
        this.iconView.setImageDrawable(iconViewAndroidGraphicsDrawableDrawable);
        // The content description is set only when the build version check passes; otherwise the
        // icon keeps whatever description it already had.
        if (getBuildSdkInt() >= 4) {
            this.iconView.setContentDescription(stringValueOfContextCoroutineHelperTypeLabelContextVehicleType);
        }
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Handles item ids from a vehicle row's menu in the picker, as a one-argument Kotlin function. The
 * edit id opens VehicleEditorFragment for that row's vehicle, and the delete id asks the picker's
 * view model to delete it. Any other id does nothing.
 */
package app.mileages.vehicles.callbacks;

import app.ui.binding.VehiclePickerItemBinding;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;
import com.lanretor.tiime.app.mileages.vehicles.VehiclePickerFragment;
import com.lanretor.tiime.model.Vehicle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VehiclePickerMenuHandler extends Lambda implements Function1 {
    public final VehiclePickerFragment.VehicleAdapter listener;
    public final VehiclePickerItemBinding row;

    public VehiclePickerMenuHandler(VehiclePickerFragment.VehicleAdapter listener, VehiclePickerItemBinding row) {
        super(1);
        this.listener = listener;
        this.row = row;
    }

    @Override
    public Object invoke(Object value) {
        // Unboxes the menu id; an argument that is not a Number fails the cast.
        return this.invoke(((Number) value).intValue());
    }

    public final kotlin.Unit invoke(int it) {
        if (it == R.id.edit) {
            // The vehicle is read from the row binding at tap time, so a rebound row acts on the
            // vehicle it shows now. A row with no vehicle throws.
            Vehicle vehicle = this.row.vehicle;
            if (vehicle == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // requireFragmentManager throws if the picker is not attached.
            VehicleEditorFragment.newInstance(vehicle.getId()).show(this.listener.fragment.requireFragmentManager(), "edit_vehicle");
        } else if (it == R.id.delete) {
            VehiclePickerFragment.VM viewModel = VehiclePickerFragment.getViewModel(this.listener.fragment);
            Vehicle vehicle2 = this.row.vehicle;
            if (vehicle2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            viewModel.deleteVehicle(vehicle2.getId());
        }
        return kotlin.Unit.INSTANCE;
    }
}

package app.mileages.vehicles.callbacks;

import app.ui.binding.VehiclePickerItemBinding;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;
import com.lanretor.tiime.app.mileages.vehicles.VehiclePickerFragment;
import com.lanretor.tiime.model.Vehicle;

/**
 * Row menu for a listed vehicle: edit opens the editor for its id, delete asks the view model to
 * remove it.
 */
public final class VehiclePickerMenuHandler extends e.d.b.i_2 implements e.d.a.b_2 {
    public final VehiclePickerFragment.VehicleAdapter listener;
    public final VehiclePickerItemBinding row;

    public VehiclePickerMenuHandler(VehiclePickerFragment.VehicleAdapter listener, VehiclePickerItemBinding row) {
        super(1);
        this.listener = listener;
        this.row = row;
    }

    @Override
    public Object a(Object value) {
        return this.invoke(((Number) value).intValue());
    }

    public final e.h_2 invoke(int it) {
        if (it == R.id.edit) {
            // The row must already be bound to a vehicle; a null one fails via the null-check
            // helper.
            Vehicle vehicle = this.row.vehicle;
            if (vehicle == null) {
                e.d.b.h_2.a();
                throw null;
            }
            VehicleEditorFragment.newInstance(vehicle.getId()).a(this.listener.this$0.P(), "edit_vehicle");
        } else if (it == R.id.delete) {
            VehiclePickerFragment.VM viewModel = VehiclePickerFragment.getViewModel(this.listener.this$0);
            Vehicle vehicle2 = this.row.vehicle;
            if (vehicle2 == null) {
                e.d.b.h_2.a();
                throw null;
            }
            viewModel.deleteVehicle(vehicle2.getId());
        }
        return e.h_2.a;
    }
}

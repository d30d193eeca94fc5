package app.mileages.vehicles.callbacks;

import b.r.y;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;
import com.lanretor.tiime.model.Vehicle;

/**
 * Maps a menu item id to an action on the vehicle editor; other ids are ignored.
 */
public final class VehicleEditorMenuHandler extends e.d.b.i_2 implements e.d.a.b_2 {
    public final VehicleEditorFragment fragment;

    public VehicleEditorMenuHandler(VehicleEditorFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object a(Object value) {
        return this.invoke(((Number) value).intValue());
    }

    /**
     * The delete branch clears only the card on the current vehicle, not the vehicle itself.
     */
    public final e.h_2 invoke(int it) {
        if (it == R.id.replace) {
            VehicleEditorFragment.getViewModel(this.fragment).replaceCard();
        } else if (it == R.id.delete) {
            y vehicleData = VehicleEditorFragment.getViewModel(this.fragment).getVehicle();
            // A null LiveData here fails via the null-check helper instead of continuing.
            if (vehicleData == null) {
                e.d.b.h_2.a("receiver$0");
                throw null;
            }
            Vehicle vehicle = (Vehicle) vehicleData.a();
            if (vehicle != null) {
                // A null vehicle skips the clear, but the value is still re-posted below.
                vehicle.setCard(null);
            }
            // Sets the same value again so observers are notified of the change
            vehicleData.a(vehicleData.a());
        }
        return e.h_2.a;
    }
}

package app.mileages.vehicles.callbacks;

import android.view.View;

import b.o.a.w;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;
import com.lanretor.tiime.app.mileages.vehicles.VehiclePickerFragment;

/**
 * Opens an editor with no vehicle id, which is used for creation.
 */
public final class CreateVehicleClickListener implements View.OnClickListener {
    public final VehiclePickerFragment fragment;

    public CreateVehicleClickListener(VehiclePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        b.o.a.e_2 dialog = new VehicleEditorFragment();
        w fragmentManager = this.fragment.s_2;
        // Fails if the picker has no fragment manager, such as when it is detached.
        if (fragmentManager == null) {
            e.d.b.h_2.a();
            throw null;
        }
        dialog.a(fragmentManager, "create_vehicle");
    }
}

/*
 * Opens a blank VehicleEditorFragment as a dialog when the picker's create control is tapped. It
 * is shown through the picker fragment's own fragment manager under the tag create_vehicle.
 */
package app.mileages.vehicles.callbacks;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;
import com.lanretor.tiime.app.mileages.vehicles.VehiclePickerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CreateVehicleClickListener implements View.OnClickListener {
    public final VehiclePickerFragment fragment;

    public CreateVehicleClickListener(VehiclePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DialogFragment dialog = new VehicleEditorFragment();
        FragmentManager fragmentManager = this.fragment.getFragmentManager();
        // getFragmentManager can return null, for example while the picker is not attached; a tap
        // then throws a NullPointerException instead of showing the editor.
        if (fragmentManager == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        dialog.show(fragmentManager, "create_vehicle");
    }
}

/*
 * Passes a tap on the editor dialog's positive button to VehicleEditorFragment.validateAndSave,
 * for the fragment that DialogShowListener holds.
 */
package app.mileages.vehicles.callbacks;

import android.view.View;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;

public final class SaveClickListener implements View.OnClickListener {
    public final DialogShowListener listener;

    public SaveClickListener(DialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        VehicleEditorFragment.validateAndSave(this.listener.fragment);
    }
}

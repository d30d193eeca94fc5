package app.mileages.vehicles.callbacks;

import android.app.DialogFragment;

import app.dialog.ProgressDialogFragment;

import b.r.z;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;

/**
 * Shows or removes the "progress" dialog from the fragment's manager as a Boolean flag changes.
 */
public final class ProgressObserver<T> implements z {
    public final VehicleEditorFragment fragment;

    public ProgressObserver(VehicleEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object value) {
        // Compared with equals so that null is treated as false and dismisses the dialog.
        if (e.d.b.h_2.a((Boolean) value, Boolean.valueOf(true))) {
            new ProgressDialogFragment().a(this.fragment.k(), "progress");
        } else {
            // Looked up by the same "progress" tag used when showing; nothing happens if no dialog
            // is found.
            DialogFragment dialog = (DialogFragment) (Object) this.fragment.k().a("progress");
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}

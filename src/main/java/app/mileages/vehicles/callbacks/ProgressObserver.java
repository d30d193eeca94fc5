/*
 * Shows or removes a progress dialog in the vehicle editor's child fragment manager as an observed
 * value changes. The tag progress links each show to the later lookup that dismisses it.
 */
package app.mileages.vehicles.callbacks;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import app.dialog.ProgressDialogFragment;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressObserver<T> implements Observer {
    public final VehicleEditorFragment fragment;

    public ProgressObserver(VehicleEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        // Only Boolean.TRUE shows the dialog; false, null or any other value dismisses whatever
        // dialog carries the tag, if there is one.
        if (Intrinsics.areEqual(value, Boolean.TRUE)) {
            new ProgressDialogFragment().show(this.fragment.getChildFragmentManager(), "progress");
        } else {
            DialogFragment dialog = (DialogFragment) this.fragment.getChildFragmentManager().findFragmentByTag("progress");
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}

package app.mileages.vehicles.callbacks;

import android.content.DialogInterface;
import android.widget.Button;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;

/**
 * Wires the editor dialog once it is shown, since its buttons do not exist before then.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final VehicleEditorFragment fragment;
    public final b.c.a.n alertDialog;

    public DialogShowListener(VehicleEditorFragment fragment, b.c.a.n alertDialog) {
        this.fragment = fragment;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // -1 is the positive button
        Button okBtn = this.alertDialog.a(-1);
        e.d.b.h_2.a((Object) okBtn, "okBtn");
        // Starts disabled; RequestObserver enables it once a non-null request arrives.
        okBtn.setEnabled(false);
        okBtn.setOnClickListener(new SaveClickListener(this));
        // Observers are tied to the fragment's lifecycle, so they stop when it is destroyed.
        VehicleEditorFragment.getViewModel(this.fragment).getVehicle().a(this.fragment, new VehicleObserver(this));
        VehicleEditorFragment.getViewModel(this.fragment).getRequest().a(this.fragment, new RequestObserver(this, okBtn));
    }
}

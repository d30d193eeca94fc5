/*
 * Sets up the vehicle editor's alert dialog once it is on screen. The positive button starts
 * disabled and its taps go to validation and save. Two observers, tied to the fragment's
 * lifecycle, push the view model's vehicle and request into the binding.
 */
package app.mileages.vehicles.callbacks;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final VehicleEditorFragment fragment;
    public final AlertDialog alertDialog;

    public DialogShowListener(VehicleEditorFragment fragment, AlertDialog alertDialog) {
        this.fragment = fragment;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // -1 is the positive button
        Button okBtn = this.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Intrinsics.checkExpressionValueIsNotNull(okBtn, "okBtn");
        // Stays disabled until RequestObserver receives a non-null request, so saving cannot start
        // before one exists.
        okBtn.setEnabled(false);
        okBtn.setOnClickListener(new SaveClickListener(this));
        VehicleEditorFragment.getViewModel(this.fragment).getVehicle().observe(this.fragment, new VehicleObserver(this));
        VehicleEditorFragment.getViewModel(this.fragment).getVehicleRequest().observe(this.fragment, new RequestObserver(this, okBtn));
    }
}

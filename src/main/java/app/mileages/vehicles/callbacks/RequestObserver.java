package app.mileages.vehicles.callbacks;

import android.widget.Button;

import androidx.lifecycle.Observer;

import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;
import com.lanretor.tiime.model.VehicleRequest;

import kotlin.jvm.internal.Intrinsics;

/**
 * Binds the request and keeps the OK button enabled only while a request exists.
 */
public final class RequestObserver<T> implements Observer {
    public final DialogShowListener listener;
    public final Button okBtn;

    public RequestObserver(DialogShowListener listener, Button okBtn) {
        this.listener = listener;
        this.okBtn = okBtn;
    }

    @Override
    public void onChanged(Object value) {
        VehicleRequest vehicleRequest = (VehicleRequest) value;
        VehicleEditorFragment.getBinding(this.listener.fragment).setRequest(vehicleRequest);
        // Applied to the spinners at once, so that a selection notice already posted reads the
        // request's own type and fiscal power instead of writing its former selection into it.
        VehicleEditorFragment.getBinding(this.listener.fragment).executePendingBindings();
        Button okBtn = this.okBtn;
        Intrinsics.checkExpressionValueIsNotNull(okBtn, "okBtn");
        // Null request disables saving, so validateAndSave is never reached without one.
        okBtn.setEnabled(vehicleRequest != null);
    }
}

/*
 * Handles item ids from the vehicle editor's menu as a one-argument Kotlin function. The replace
 * id asks the view model to replace the card. The delete id clears the card on the current vehicle
 * and republishes that vehicle. Any other id does nothing and returns Unit.
 */
package app.mileages.vehicles.callbacks;

import androidx.lifecycle.MutableLiveData;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;
import com.lanretor.tiime.model.Vehicle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VehicleEditorMenuHandler extends Lambda implements Function1 {
    public final VehicleEditorFragment fragment;

    public VehicleEditorMenuHandler(VehicleEditorFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        // Unboxes the menu id; an argument that is not a Number fails the cast.
        return this.invoke(((Number) value).intValue());
    }

    public final kotlin.Unit invoke(int it) {
        if (it == R.id.replace) {
            VehicleEditorFragment.getViewModel(this.fragment).replaceCard();
        } else if (it == R.id.delete) {
            MutableLiveData vehicleData = VehicleEditorFragment.getViewModel(this.fragment).getVehicle();
            // A null LiveData ends in the Kotlin null-parameter check, which throws.
            if (vehicleData == null) {
                Intrinsics.checkParameterIsNotNull(vehicleData, "receiver$0");
                throw null;
            }
            Vehicle vehicle = (Vehicle) vehicleData.getValue();
            // With no vehicle loaded, the card step is skipped, but the null value is still posted
            // again.
            if (vehicle != null) {
                vehicle.setCard(null);
            }
            // Sets the same value again so observers are notified of the change
            vehicleData.postValue(vehicleData.getValue());
        }
        return kotlin.Unit.INSTANCE;
    }
}

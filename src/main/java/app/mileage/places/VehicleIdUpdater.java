/*
 * Writes the vehicle id chosen in the picker onto the view model's current request and posts the
 * request again so observers refresh.
 */
package app.mileage.places;

import androidx.lifecycle.MutableLiveData;

import com.lanretor.tiime.model.MileageAllowanceRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Updates the vehicleId in the request from the selected vehicle id. */
public final class VehicleIdUpdater extends Lambda implements Function1 {

    public final VehiclePickerCoroutine holder;

    public VehicleIdUpdater(VehiclePickerCoroutine holder) {
        super(1);
        this.holder = holder;
    }

    @Override
    public Object invoke(Object value) {
        // Any Number is accepted and converted with longValue; for example, Integer 7 becomes 7L.
        long vehicleId = ((Number) value).longValue();

        MutableLiveData requestData = holder.viewModel.getRequestData();
        Intrinsics.checkParameterIsNotNull(requestData, "receiver$0");

        Object item0 = requestData.getValue();
        if (item0 != null) {
            MileageAllowanceRequest request = (MileageAllowanceRequest) item0;

            request.setVehicleId(vehicleId);
        }

        // Posted even when no request exists, which posts null again.
        requestData.postValue(requestData.getValue());
        return Unit.INSTANCE;
    }
}

/*
 * Finds, in the view model's vehicle list, the vehicle whose id equals the request's vehicle id,
 * and sets it as the value of the given MediatorLiveData.
 */
package app.mileage.places;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanretor.tiime.app.mileages.MileageActivity;
import com.lanretor.tiime.model.Vehicle;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Publishes the vehicle whose id matches the request's vehicle id, once the vehicle list is
 * available.
 */
public final class VehicleSelectionAction extends Lambda implements Function0 {

    public final MileageActivity.VM viewModel;

    public final MediatorLiveData lifecycleOwner;

    @Override
    public Object invoke() {
        List vehicles = (List) viewModel.getVehicles().getValue();

        Object result = null;

        if (vehicles != null) {
            MutableLiveData target = lifecycleOwner;
            Intrinsics.checkExpressionValueIsNotNull(vehicles, "it");
            Iterator iterator = vehicles.iterator();

            Object candidate;
            // Linear search for the first match: with vehicles of ids 3 and 5, request id 5
            // selects the second vehicle, while id 4 sets null.
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }

                candidate = iterator.next();
            } while (((Vehicle) candidate).getId() != viewModel.getRequest().getVehicleId());

            target.setValue(candidate);

            return Unit.INSTANCE;
        }

        return result;
    }

    public VehicleSelectionAction(MediatorLiveData lifecycleOwner, MileageActivity.VM viewModel) {
        super(0);
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
    }
}

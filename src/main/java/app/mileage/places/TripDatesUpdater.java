/*
 * Receives the dates chosen in the picker, stores them on the view model's current request and
 * posts the request again so its observers run.
 */
package app.mileage.places;

import androidx.lifecycle.MutableLiveData;

import com.lanretor.tiime.app.mileages.MileageActivity;
import com.lanretor.tiime.model.MileageAllowanceRequest;

import java.util.Collection;
import java.util.HashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Updates the request's trip dates from the selected dates. */
public final class TripDatesUpdater extends Lambda implements Function1 {

    public final MileageDatesPickerCoroutine holder;

    public TripDatesUpdater(MileageDatesPickerCoroutine holder) {
        super(1);
        this.holder = holder;
    }

    /**
     * Wraps the view model in a new MileageDatesPickerCoroutine to serve as the holder.
     */
    public TripDatesUpdater(MileageActivity.VM viewModel) {
        this(new MileageDatesPickerCoroutine(viewModel));
    }

    @Override
    public Object invoke(Object dates) {
        Collection it = (Collection) dates;
        Intrinsics.checkParameterIsNotNull(it, "it");

        MutableLiveData requestData = holder.viewModel.getRequestData();
        Intrinsics.checkParameterIsNotNull(requestData, "receiver$0");
        Object value = requestData.getValue();

        if (value != null) {
            MileageAllowanceRequest request = (MileageAllowanceRequest) value;

            // Copying into a new HashSet collapses duplicates, so picking the same day twice plus
            // another day stores two dates, and later changes to the given collection do not reach
            // the request.
            request.setTripDates(new HashSet<>(it));
        }

        // Posted even when no request exists, which posts null again; postValue may be called from
        // any thread and delivers on the main thread.
        requestData.postValue(requestData.getValue());
        return Unit.INSTANCE;
    }

}

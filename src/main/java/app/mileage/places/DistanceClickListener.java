/*
 * On click, stores the distance captured at construction, which may be null, on the request
 * currently held by the view model's request LiveData.
 */
package app.mileage.places;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.lanretor.tiime.model.MileageAllowanceRequest;

import kotlin.jvm.internal.Intrinsics;

/** Sets the clicked distance on the request. */
public final class DistanceClickListener implements View.OnClickListener {

    public final ComputeDirectionsCoroutine holder;

    public final Integer distance;

    @Override
    public final void onClick(View it) {
        MutableLiveData requestData = holder.viewModel.getRequestData();
        Intrinsics.checkParameterIsNotNull(requestData, "receiver$0");
        Object value = requestData.getValue();

        // With no request loaded, nothing is changed; otherwise the existing request object is
        // modified in place.
        if (value != null) {
            MileageAllowanceRequest request = (MileageAllowanceRequest) value;
            Intrinsics.checkParameterIsNotNull(request, "receiver$0");

            request.setDistance(distance);
        }

        requestData.a(requestData.getValue());
    }

    /**
     * holder supplies the view model; distance is the value every click applies.
     */
    public DistanceClickListener(ComputeDirectionsCoroutine holder, Integer distance) {
        super();
        this.holder = holder;
        this.distance = distance;
    }
}

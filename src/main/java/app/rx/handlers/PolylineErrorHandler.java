/*
 * Handles a failed directions lookup for one mileage allowance. It logs a warning with the
 * allowance's from and to addresses and the error, gives the allowance an empty polyline, then
 * removes the allowance id from the repository's pending set and re-posts that set so observers
 * see the change.
 */
package app.rx.handlers;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.lanretor.tiime.model.MileageAllowance;

import java.util.Set;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PolylineErrorHandler extends Lambda implements Function1 {
    public final DirectionsRepository repository;
    public final MileageAllowance mileageAllowance;

    public PolylineErrorHandler(DirectionsRepository repository, MileageAllowance mileageAllowance) {
        super(1);
        this.repository = repository;
        this.mileageAllowance = mileageAllowance;
    }

    @Override
    public Object invoke(Object o) {
        Throwable error = (Throwable) o;
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to get directions between ");
        sb.append(this.mileageAllowance.getFromAddress());
        sb.append(" and ");
        sb.append(this.mileageAllowance.getToAddress());
        Log.w("PolylineService", sb.toString(), error);
        this.mileageAllowance.setPolyline(EmptyList.INSTANCE);
        // Drop the allowance from the pending set and publish the result
        MutableLiveData ids = DirectionsRepository.getIdsOf(this.repository);
        Set set = (Set) ids.getValue();
        if (set != null) {
            set.remove(Long.valueOf(this.mileageAllowance.getId()));
        } else {
            set = null;
        }
        // postValue hands the value to the main thread, so this callback may run on any thread;
        // the set posted is the same instance mutated above.
        ids.postValue(set);
        return Unit.INSTANCE;
    }
}

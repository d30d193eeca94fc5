/*
 * Runs the given callback on each change of the observed request without reading the request, so
 * the callback must fetch whatever it needs itself.
 */
package app.mileage.places;

import androidx.lifecycle.Observer;

import com.lanretor.tiime.model.MileageAllowanceRequest;

import kotlin.jvm.functions.Function0;

public final class RequestChangeObserver<T> implements Observer {

    public final Function0 callback;

    @Override
    public void onChanged(Object item) {
        MileageAllowanceRequest request = (MileageAllowanceRequest) item;
        callback.invoke();
    }

    public RequestChangeObserver(Function0 callback) {
        super();
        this.callback = callback;
    }
}

/*
 * Error fallback for ObservableStateLiveData: logs the error and posts a Failure whose retry
 * resubscribes the owner, then swaps the error for an empty Observable so the stream completes
 * instead.
 */
package app.arch;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ErrorHandler<T, R> implements Function {
    public final ObservableStateLiveData owner;

    public ErrorHandler(ObservableStateLiveData owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object o) {
        Throwable e = (Throwable) o;
        Log.e("StatefulLiveData", "Underlying observable error", e);
        owner.state.postValue(new Failure(e, new RetryAction(this)));
        return Observable.empty();
    }
}

/*
 * LiveData that mirrors an RxJava Observable: the constructor subscribes at once, converting the
 * stream to a Flowable whose values reach this object through ValueObserver, while errors go to
 * ErrorHandler, which posts a Failure to state.
 */
package app.arch;

import androidx.lifecycle.LiveDataReactiveStreams;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;

public final class ObservableStateLiveData extends StatefulLiveData {
    public final Observable upstream;
    public final BackpressureStrategy scheduler;

    public ObservableStateLiveData(Observable upstream, BackpressureStrategy scheduler) {
        super();
        this.upstream = upstream;
        this.scheduler = scheduler;
        subscribe();
    }

    public final void subscribe() {
        Flowable disposable = upstream
                .onErrorResumeNext(new ErrorHandler(this))
                .toFlowable(scheduler);
        addSource(LiveDataReactiveStreams.fromPublisher(disposable), new ValueObserver(this));
    }
}

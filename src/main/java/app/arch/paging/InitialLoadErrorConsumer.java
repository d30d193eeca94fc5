/*
 * Error handler for loadRange: it posts a Failure whose retry, RetryLoadAction, reruns loadRange
 * with the stored params and callback. The range callback receives nothing here.
 */
package app.arch.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PositionalDataSource;

import app.arch.Failure;

import io.reactivex.functions.Consumer;

public final class InitialLoadErrorConsumer<T> implements Consumer {
    public final PagingDataSource owner;
    public final PositionalDataSource.LoadRangeParams params;
    public final PositionalDataSource.LoadRangeCallback callback;

    public InitialLoadErrorConsumer(PagingDataSource owner, PositionalDataSource.LoadRangeParams params, PositionalDataSource.LoadRangeCallback callback) {
        this.owner = owner;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        Throwable error = (Throwable) o;
        MutableLiveData state = owner.state;
        // Without an attached state the error is dropped and no retry is offered.
        if (state != null) {
            state.postValue(new Failure(error, new RetryLoadAction(this)));
        }
    }
}

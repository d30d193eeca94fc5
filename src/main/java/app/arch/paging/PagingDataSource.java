/*
 * Positional paging source that fetches pages through getPage, turns them into items with convert,
 * and reports Loading, Success or Failure on a state LiveData attached by PagingSourceFactory.
 * loadInitial blocks on the request, while loadRange subscribes asynchronously and keeps the
 * subscription in disposables.
 */
package app.arch.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PositionalDataSource;

import app.arch.Failure;
import app.arch.Loading;
import app.arch.State;
import app.arch.Success;
import app.rx.handlers.ApiClient;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * Positional data source that converts loaded pages into items and publishes its loading state.
 */
public abstract class PagingDataSource<Page, T> extends PositionalDataSource<T> implements PagingSourceFactory.SourceMarker {
    public MutableLiveData<State> state;

    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void loadInitial(LoadInitialParams params, LoadInitialCallback<T> callback) {
        // state stays null until a factory attaches it, so each post in this class is guarded.
        if (state != null) {
            state.postValue(Loading.INSTANCE);
        }
        try {
            // Pages are requested through the client of the enclosing repository.
            Object page = ((ApiClient.SubscriptionHolder) this)
                    .getPage(params.requestedStartPosition, params.requestedLoadSize)
                    .blockingGet();
            // Items are placed at the requested start; for example, start 40 with size 20 calls
            // getPage(40, 20) and reports the converted list at position 40.
            callback.onResult(convert((Page) page), params.requestedStartPosition);
            if (state != null) {
                state.postValue(Success.INSTANCE);
            }
        } catch (Throwable error) {
            if (state != null) {
                // The retry rebuilds the same load, and the callback gets no result on failure.
                state.postValue(new Failure(error, new InitialLoadAction(this, params, callback)));
            }
        }
    }

    @Override
    public void loadRange(LoadRangeParams params, LoadRangeCallback<T> callback) {
        if (state != null) {
            state.postValue(Loading.INSTANCE);
        }
        disposables.add(((ApiClient.SubscriptionHolder) this)
                .getPage(params.startPosition, params.loadSize)
                .subscribe(
                        new InitialLoadConsumer(this, callback),
                        new InitialLoadErrorConsumer(this, params, callback)
                ));
    }

    public abstract List<T> convert(Page page);
}

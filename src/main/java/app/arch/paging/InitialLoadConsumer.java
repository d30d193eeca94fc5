/*
 * Success handler for a page loaded by loadRange: it converts the page into items and delivers
 * them to the range callback, then posts Success to the data source's state if one has been
 * attached.
 */
package app.arch.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PositionalDataSource;

import app.arch.Success;

import io.reactivex.functions.Consumer;

public final class InitialLoadConsumer<T> implements Consumer {
    public final PagingDataSource owner;
    public final PositionalDataSource.LoadRangeCallback callback;

    public InitialLoadConsumer(PagingDataSource owner, PositionalDataSource.LoadRangeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void accept(Object page) {
        callback.onResult(owner.convert(page));
        MutableLiveData state = owner.state;
        if (state != null) {
            state.postValue(Success.INSTANCE);
        }
    }
}

/*
 * DataSource.Factory that builds each new source with the creator function and gives every
 * PagingDataSource it builds the same MutableLiveData, so the read-only state follows whichever
 * source is currently loading.
 */
package app.arch.paging;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import app.arch.State;

import kotlin.jvm.functions.Function0;

public final class PagingSourceFactory<Key, Value, TSource extends DataSource<Key, Value> & PagingSourceFactory.SourceMarker> extends DataSource.Factory<Key, Value> {
    public final Function0<TSource> creator;

    public final MutableLiveData<State> mutableState;

    public final LiveData<State> state;

    @SuppressWarnings("unchecked")
    public PagingSourceFactory(Function0<? extends TSource> creator) {
        super();
        this.creator = (Function0<TSource>) (Function0) creator;
        mutableState = new MutableLiveData<>();
        state = mutableState;
    }

    @Override
    public DataSource<Key, Value> create() {
        TSource source = creator.invoke();
        // Other sources are returned as they are, with no state attached.
        if (source instanceof PagingDataSource) {
            ((PagingDataSource<?, ?>) source).state = mutableState;
        }
        return source;
    }

    public interface SourceMarker {
    }
}

/*
 * Retry callback stored in the Failure that loadInitial posts; invoking it calls loadInitial again
 * with the same params and callback, so the initial page is fetched afresh and the same callback
 * receives it.
 */
package app.arch.paging;

import androidx.paging.PositionalDataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InitialLoadAction extends Lambda implements Function0 {
    public final PagingDataSource owner;
    public final PositionalDataSource.LoadInitialParams params;
    public final PositionalDataSource.LoadInitialCallback callback;

    public InitialLoadAction(PagingDataSource owner, PositionalDataSource.LoadInitialParams params, PositionalDataSource.LoadInitialCallback callback) {
        super(0);
        this.owner = owner;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        owner.loadInitial(params, callback);
        return Unit.INSTANCE;
    }
}

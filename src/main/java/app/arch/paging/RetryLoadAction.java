/*
 * Retry callback for a failed range load: it reads the params and callback captured by the
 * InitialLoadErrorConsumer and calls loadRange on the same data source again.
 */
package app.arch.paging;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryLoadAction extends Lambda implements Function0 {
    public final InitialLoadErrorConsumer owner;

    public RetryLoadAction(InitialLoadErrorConsumer owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        InitialLoadErrorConsumer consumer = owner;
        consumer.owner.loadRange(consumer.params, consumer.callback);
        return Unit.INSTANCE;
    }
}

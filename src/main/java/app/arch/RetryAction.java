/*
 * Retry callback that ErrorHandler places in a Failure; invoking it calls subscribe on the same
 * ObservableStateLiveData, adding a fresh source built from upstream.
 */
package app.arch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryAction extends Lambda implements Function0 {
    public final ErrorHandler owner;

    public RetryAction(ErrorHandler owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        owner.owner.subscribe();
        return Unit.INSTANCE;
    }
}

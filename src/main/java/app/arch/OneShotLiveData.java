/*
 * ViewModel holding a single result callback; since a ViewModel outlives configuration changes,
 * the stored Function1 stays reachable after the activity is recreated.
 */
package app.arch;

import androidx.lifecycle.ViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OneShotLiveData<T> extends ViewModel {
    public Function1<? super T, Unit> onResult;

    public final void setOnResult(Function1<? super T, Unit> onResult) {
        this.onResult = onResult;
    }

    @SuppressWarnings("unchecked")
    public final Function1<T, Unit> getOnResult() {
        return (Function1<T, Unit>) onResult;
    }
}

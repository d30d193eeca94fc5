/*
 * When run, emits an empty Kotlin list on the store's refreshes subject; the emission itself is
 * the signal.
 */
package app.rx.handlers;

public final class RefreshAction implements io.reactivex.functions.Action {
    public final ApiClient store;

    @Override
    public final void run() {
        store.refreshes.onNext(kotlin.collections.EmptyList.INSTANCE);
    }

    public RefreshAction(ApiClient store) {
        this.store = store;
    }
}

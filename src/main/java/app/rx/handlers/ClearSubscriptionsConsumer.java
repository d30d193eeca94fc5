package app.rx.handlers;

/**
 * Releases a page source and invalidates it; its listeners are notified only once, even if this
 * runs many times.
 */
public final class ClearSubscriptionsConsumer<T> implements io.reactivex.functions.Consumer {
    public final ApiClient.PageSource holder;

    @Override
    public final void accept(Object value) {
        holder.disposables.dispose();
        // Listeners are only notified the first time
        holder.invalidate();
        // Also disposed on every call, not just the first.
        holder.innerDisposable.dispose();
    }

    public ClearSubscriptionsConsumer(ApiClient.PageSource holder) {
        this.holder = holder;
    }
}

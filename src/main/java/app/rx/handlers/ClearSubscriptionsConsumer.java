package app.rx.handlers;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Releases a subscription holder; the holder's listeners are notified only once, even if this runs
 * many times.
 */
public final class ClearSubscriptionsConsumer<T> implements d.b.d.c_2 {
    public final ApiClient.SubscriptionHolder holder;

    @Override
    public final void accept(Object value) {
        holder.disposable.dispose();
        // Listeners are only notified the first time
        if (holder.finished.compareAndSet(false, true)) {
            for (b.w.l listener : (CopyOnWriteArrayList<b.w.l>) holder.listeners) {
                listener.a.b();
            }
        }
        // Also disposed on every call, not just the first.
        holder.innerDisposable.dispose();
    }

    public ClearSubscriptionsConsumer(ApiClient.SubscriptionHolder holder) {
        this.holder = holder;
    }
}

/*
 * For any emitted value, disposes the holder's outer subscription, invalidates the holder, then
 * disposes its inner subscription, in that order.
 */
package app.rx.handlers;

public final class ClearSubscriptionsConsumer<T> implements io.reactivex.functions.Consumer {
    public final ApiClient.SubscriptionHolder holder;

    @Override
    public final void accept(Object value) {
        holder.disposable.dispose();
        // Listeners are only notified the first time
        holder.invalidate();
        holder.innerDisposable.dispose();
    }

    public ClearSubscriptionsConsumer(ApiClient.SubscriptionHolder holder) {
        this.holder = holder;
    }
}

/*
 * Logs each received value at info level under the tag DR; values must be non-null, since toString
 * is called on them.
 */
package app.rx.handlers;

import android.util.Log;

public final class LogSubscriber<T> implements io.reactivex.functions.Consumer {
    public static final app.rx.handlers.LogSubscriber INSTANCE = new app.rx.handlers.LogSubscriber();

    @Override
    public final void accept(Object it) {
        Log.i("DR", "Subject:" + it.toString());
    }

    public LogSubscriber() {
    }
}

/*
 * A Loader whose load is a Retrofit call from createCall; NetworkCallback stores the outcome
 * through setResult or setError. The call field marks a request in flight: it is set when the call
 * is enqueued and cleared by NetworkCallback on completion. The receiver field tracks a
 * connectivity broadcast receiver that NetworkCallback registers after an offline failure and
 * removes after a success.
 */
package app.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import retrofit2.Call;

public abstract class ConnectivityLoader<T> extends ResultLoader<T> {

    public BroadcastReceiver receiver;

    public Call<? extends T> call;

    public ConnectivityLoader(Context context) {
        super(context);
    }

    @Override
    public void onForceLoad() {
        if (call == null) {
            Call<? extends T> call = createCall();

            if (this.call != null)
                new Thread(new CancelLoadTaskRunnable(this));

            this.call = null;
            this.call = call;

            if (this.call != null) {
                this.call.enqueue(new NetworkCallback(this));
            }
        }
    }

    public void e() {
        new Thread(new CancelLoadRunnable(this));
    }

    /**
     * Synchronized and guarded by the field, as is unregisterReceiver, so a repeated registration
     * or removal does nothing.
     */
    public final synchronized void registerReceiver() {
        if (receiver == null) {
            receiver = new ConnectivityReceiver(this);

            // The receiver listens for the system connectivity change broadcast.
            getContext().registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    public final synchronized void unregisterReceiver() {
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public abstract Call<? extends T> createCall();
}

package app.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import shared.util.CoroutineHelper;

/**
 * Registered by a loader whose request failed offline: reloads it once the network is back.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public final ConnectivityLoader loader;

    public ConnectivityReceiver(ConnectivityLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CoroutineHelper.isOnline(context)) {
            // Unregistered before reloading, so one return of the network gives one reload.
            // Broadcasts that arrive while still offline leave it registered.
            loader.unregisterReceiver();
            loader.onContentChanged();
        }
    }
}

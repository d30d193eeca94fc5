/*
 * Completes a ConnectivityLoader request. Both paths clear loader.call first, so the next
 * forceLoad can create a new call, and then store the outcome.
 */
package app.loader;

import app.api.ApiException;

import shared.util.CoroutineHelper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Call callback
 */
public class NetworkCallback implements Callback {

    public final ConnectivityLoader loader;

    @Override
    public void onFailure(Call call, Throwable throwable) {
        loader.call = null;
        loader.setError((Exception) throwable);

        // The receiver is registered only for I/O failures other than ApiException, and only while
        // CoroutineHelper.isOnline reports the device offline. Other failures do not wait for a
        // connectivity change.
        if (throwable instanceof IOException && !(throwable instanceof ApiException) && !CoroutineHelper.isOnline(this.loader.getContext()))
            loader.registerReceiver();
    }

    @Override
    public void onResponse(Call call, Response response) {
        loader.call = null;
        loader.setResult(response.body());

        // A success removes any receiver left from an earlier offline failure.
        loader.unregisterReceiver();
    }

    public NetworkCallback(ConnectivityLoader loader) {
        this.loader = loader;
    }
}

/*
 * When run, cancels the loader's current Retrofit call; the call field must be non-null at that
 * moment.
 */
package app.loader;

/**
 * Cancel load task
 */
public class CancelLoadRunnable implements Runnable {

    public final ConnectivityLoader loader;

    @Override
    public void run() {
        loader.call.cancel();
    }

    public CancelLoadRunnable(ConnectivityLoader loader) {
        this.loader = loader;
    }
}

/*
 * When run, cancels the loader's in-flight Retrofit call; that call must be non-null when this
 * runs.
 */
package app.loader;

/**
 * Cancel load task runnable
 */
public class CancelLoadTaskRunnable implements Runnable {

    public final ConnectivityLoader loader;

    @Override
    public void run() {
        loader.call.cancel();
    }

    public CancelLoadTaskRunnable(ConnectivityLoader loader) {
        this.loader = loader;
    }
}

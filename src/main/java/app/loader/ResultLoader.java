/*
 * A Loader that caches its latest outcome. setResult stores a value and clears any exception,
 * while setError stores an exception and clears the value; each delivers to the LoaderManager only
 * while the loader is started. onStartLoading redelivers the cached outcome and reloads only when
 * nothing is cached or the content changed. LoadCompleteListener splits each delivery into
 * onSuccess or onError by reading the loader's exception field.
 */
package app.loader;

import android.content.Context;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

public abstract class ResultLoader<T> extends Loader<T> {

    public T result;

    public Exception exception;

    public ResultLoader(Context context) {
        super(context);
    }

    public void setError(Exception exception) {
        this.exception = exception;

        this.result = null;

        // A failure is delivered as null; listeners learn the cause from the exception field.
        if (isStarted()) {
            deliverResult(null);
        }
    }

    public void setResult(T result) {
        this.result = result;

        this.exception = null;

        if (isStarted()) {
            deliverResult(result);
        }
    }

    /**
     * The name the invoice list's change receiver calls; the same as setResult.
     */
    public void setData(T data) {
        setResult(data);
    }

    @Override
    public void onStartLoading() {
        // Example: a cached result with no pending content change is redelivered, and no load
        // starts. If takeContentChanged() returns true, the result is redelivered and a fresh load
        // is forced.
        if (this.result != null) {
            setResult(this.result);
        } else if (this.exception != null) {
            setError(this.exception);
        }

        if ((this.result != null) || (this.exception != null)) {
            boolean changed = takeContentChanged();

            if (!changed) {
                return;
            }
        }

        forceLoad();
    }

    public abstract static class LoadCompleteListener<T> implements LoaderManager.LoaderCallbacks<T> {

        @Override
        public void onLoadFinished(Loader<T> loader, T result) {
            // The loader must be a ResultLoader. A non-null exception selects onError, even though
            // the delivered value is null.
            Exception exception = ((ResultLoader) loader).exception;

            if (exception != null) {
                onError(loader, exception);
            } else {
                onSuccess(loader, result);
            }
        }

        /**
         * Invoked when loading succeed
         */
        public abstract void onSuccess(Loader<T> loader, T result);

        /**
         * Invoked when loading failed
         */
        public abstract void onError(Loader<T> loader, Exception exception);

        /**
         * Invoked when the loader is reset
         */
        @Override
        public void onLoaderReset(Loader<T> loader) {
        }
    }
}

/*
 * Runs loadData on a background LoadTask and delivers the outcome as a SuccessResult or
 * ErrorResult through ResultProgressFragment.sendResult.
 */
package app.loader;

import android.os.Bundle;

public abstract class AsyncLoadFragment<T> extends ResultProgressFragment<Result<T>> {

    public abstract T loadData() throws Exception;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        // savedInstanceState is non-null only when state is being restored, and then no new task
        // starts.
        if (savedInstanceState == null) {
            new LoadTask(this).execute(new Void[0]);
        }
    }
}

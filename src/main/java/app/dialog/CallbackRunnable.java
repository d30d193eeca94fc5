/*
 * When run, stores a callback as the onResult function of the fragment's result holder from
 * CoroutineHelper. AlertDialogFragment.show schedules it to run once its transaction commits.
 */
package app.dialog;

import shared.util.CoroutineHelper;

import kotlin.jvm.functions.Function1;

public final class CallbackRunnable implements Runnable {
    public final AlertDialogFragment fragment;
    public final Function1 callback;

    public CallbackRunnable(AlertDialogFragment fragment, Function1 callback) {
        super();
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void run() {
        CoroutineHelper.getResultHolder(fragment).setOnResult(callback);
    }
}

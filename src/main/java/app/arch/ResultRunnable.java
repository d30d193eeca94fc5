/*
 * Runnable that passes the activity to CoroutineHelper.checkResult and calls consume on whatever
 * that returns, using the stored callback.
 */
package app.arch;

import androidx.fragment.app.FragmentActivity;

import shared.util.CoroutineHelper;

import kotlin.jvm.functions.Function1;

public final class ResultRunnable implements Runnable {
    public final FragmentActivity source;
    public final Function1 callback;

    public ResultRunnable(FragmentActivity source, Function1 callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public final void run() {
        CoroutineHelper.checkResult(source).consume(callback);
    }
}

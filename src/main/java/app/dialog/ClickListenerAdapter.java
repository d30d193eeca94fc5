package app.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;

/**
 * Adapter for wrapping a function into DialogInterface.OnClickListener.
 *
 * @param <T> The return type of the callback
 */
public final class ClickListenerAdapter<T> implements
    DialogInterface.OnClickListener {

    public final Function2<DialogInterface, Integer, T> callback;

    /**
     * The callback's return value is discarded, and which is boxed to Integer.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.callback.invoke(dialog, which);
    }

    public ClickListenerAdapter(Function2<DialogInterface, Integer, T> callback) {
        super();
        this.callback = callback;
    }
}

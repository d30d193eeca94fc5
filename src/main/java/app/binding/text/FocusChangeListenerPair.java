/*
 * Sends each focus change to two listeners, first then second, since a view holds only one such
 * listener.
 */
package app.binding.text;

import android.view.View;

public final class FocusChangeListenerPair implements View.OnFocusChangeListener {
    public final View.OnFocusChangeListener firstListener;
    public final View.OnFocusChangeListener secondListener;

    @Override
    public final void onFocusChange(View view, boolean onFocus) {
        // Both listeners must be non-null; if the first one throws, the second is never called.
        this.firstListener.onFocusChange(view, onFocus);
        this.secondListener.onFocusChange(view, onFocus);
    }

    public FocusChangeListenerPair(View.OnFocusChangeListener firstListener, View.OnFocusChangeListener secondListener) {
        this.firstListener = firstListener;
        this.secondListener = secondListener;
    }
}

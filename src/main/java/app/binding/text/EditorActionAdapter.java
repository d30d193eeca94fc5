/*
 * Sends IME editor actions to optional callbacks by their Android action codes: 0 (IME_NULL, used
 * for the Enter key) goes to the key callback along with its KeyEvent, 3 (search), 5 (next) and 6
 * (done) go to their own callbacks. An action counts as handled only when its callback exists and
 * returns a non-null value. Other codes, or a missing callback, return false, leaving the action
 * to the view's default handling.
 */
package app.binding.text;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EditorActionAdapter implements TextView.OnEditorActionListener {
    public final Function0 doneAction;
    public final Function0 nextAction;
    public final Function0 searchAction;
    public final Function1 keyAction;

    @Override
    public final boolean onEditorAction(TextView view, int action, KeyEvent keyEvent) {
        Function0 callback;
        boolean handled;
        switch(action) {
            case 0:
                Function1 keyCallback = this.keyAction;
                if (keyCallback == null) {
                    return false;
                }

                Intrinsics.checkExpressionValueIsNotNull(keyEvent, "keyEvent");
                // A Kotlin lambda that returns Unit gives back Unit here, which is non-null, so it
                // counts as handled.
                handled = keyCallback.invoke(keyEvent) != null;
                break;
            case 3:
                callback = this.searchAction;
                if (callback == null) {
                    return false;
                }

                handled = callback.invoke() != null;
                break;
            case 5:
                callback = this.nextAction;
                if (callback == null) {
                    return false;
                }

                handled = callback.invoke() != null;
                break;
            case 6:
                callback = this.doneAction;
                if (callback == null) {
                    return false;
                }

                handled = callback.invoke() != null;
                break;
            // Codes such as 2 (go) or 4 (send) have no callback and are never handled here.
            default:
                handled = false;
        }

        return handled;
    }

    public EditorActionAdapter(Function0 doneAction, Function0 nextAction, Function0 searchAction, Function1 keyAction) {
        this.doneAction = doneAction;
        this.nextAction = nextAction;
        this.searchAction = searchAction;
        this.keyAction = keyAction;
    }
}

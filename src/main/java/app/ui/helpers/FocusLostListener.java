/*
 * When the view loses focus and a mode exists, finishes that mode, re-arms the view with a new
 * FocusGainedListener built from the same activity, host and view, and hides the soft keyboard.
 */
package app.ui.helpers;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.view.ActionMode;

public class FocusLostListener implements View.OnFocusChangeListener {
    public final FocusGainedListener focusWatcher;
    public final ActionMode actionMode;

    public FocusLostListener(FocusGainedListener focusWatcher, ActionMode actionMode) {
        this.focusWatcher = focusWatcher;
        this.actionMode = actionMode;
    }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && actionMode != null) {
            // Finishing the mode leads to DoneActionCallback.onDestroyActionMode, which clears the
            // view's focus.
            actionMode.finish();
            focusWatcher.view.setOnFocusChangeListener(new FocusGainedListener(focusWatcher.activity, focusWatcher.host, focusWatcher.view));
            // The string names the input method service, the same value as
            // Context.INPUT_METHOD_SERVICE.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService("input_method");
            imm.hideSoftInputFromWindow(focusWatcher.view.getWindowToken(), 0);
        }
    }
}

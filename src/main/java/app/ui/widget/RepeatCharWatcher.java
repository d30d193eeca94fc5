/*
 * Watches a text field and, when its whole content is exactly two copies of one given character,
 * replaces it with a single dash.
 */
package app.ui.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Replaces text made of the given character typed twice with a single dash.
 */
public final class RepeatCharWatcher implements TextWatcher {
    public final String repeatedText;

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Only the whole text is compared, so for 'x' the text "xx" becomes "-" while "axx" stays;
        // the replace runs this method again, but "-" no longer matches.
        if (TextUtils.equals(editable, this.repeatedText)) {
            editable.replace(0, editable.length(), "-");
        }
    }

    public RepeatCharWatcher(final char repeatedChar) {
        this.repeatedText = Character.toString(repeatedChar) + Character.toString(repeatedChar);
    }
}

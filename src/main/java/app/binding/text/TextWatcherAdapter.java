/*
 * Sends each of the three TextWatcher events to its own optional callback, skipping any that is
 * null, so callers supply only the phases they need. The two CharSequence events pass the text and
 * the same three ints unchanged.
 */
package app.binding.text;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class TextWatcherAdapter implements TextWatcher {
    public final Function1 afterChanged;
    public final Function4 beforeChanged;
    public final Function4 onChanged;

    @Override
    public void afterTextChanged(Editable s) {
        // The callback gets the Editable itself and may change it, but any change made here fires
        // the watcher events again.
        Intrinsics.checkParameterIsNotNull(s, "s");
        Function1 afterChanged = this.afterChanged;
        if (afterChanged != null) {
            afterChanged.invoke(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Intrinsics.checkParameterIsNotNull(s, "s");
        Function4 beforeChanged = this.beforeChanged;
        if (beforeChanged != null) {
            beforeChanged.invoke(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Start is where the change begins in the text; the two ints after it are passed on in the
        // same order Android gives them.
        Intrinsics.checkParameterIsNotNull(s, "s");
        Function4 onChanged = this.onChanged;
        if (onChanged != null) {
            onChanged.invoke(s, start, count, after);
        }
    }

    public TextWatcherAdapter(Function1 afterChanged, Function4 beforeChanged, Function4 onChanged) {
        this.afterChanged = afterChanged;
        this.beforeChanged = beforeChanged;
        this.onChanged = onChanged;
    }
}

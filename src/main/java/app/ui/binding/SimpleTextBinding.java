/*
 * Holds one TextView and the nullable String shown in it, for a layout whose only bound view is
 * that TextView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleTextBinding extends ViewDataBinding {
    public SimpleTextBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull TextView textView) {
        super(bindingComponent, root, localFieldCount);
        // The concrete binding passes in the root view itself as this TextView.
        this.textView = textView;
    }

    // fields
    @NonNull
    public final TextView textView;

    // variables
    @Nullable
    public String text;

}

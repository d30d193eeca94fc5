/*
 * Abstract base for the retry layout binding; it declares no bindable variable, so RetryBinding
 * has no data to push into its views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractRetryBinding extends ViewDataBinding {

    public AbstractRetryBinding(Object bindingComponent, View root, int localFieldCount, TextView message, Button retry) {
        super(bindingComponent, root, localFieldCount);
    }
}

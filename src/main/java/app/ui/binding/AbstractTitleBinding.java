/*
 * Abstract base for the title binding; TitleBinding turns the text field into the label's start
 * icon and caption.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractTitleBinding extends ViewDataBinding {

    public String text;

    public AbstractTitleBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}

/*
 * Binds a single text view to a String. setText, or setVariable with id 13, stores it and sets
 * dirty bit 1; invalidateAll sets bit 2; each requests a rebind. The binding pass passes the
 * string and the root view's context to CoroutineHelper.typeIcon and typeLabel. It puts their
 * results on the label as its start drawable and its text.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import shared.util.CoroutineHelper;

public class LabelBinding extends AbstractLabelBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final TextView label;
    public long dirtyFlags = -1L;

    public LabelBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // One slot: the label is the layout's root view, at index 0.
        Object[] objects = ViewDataBinding.mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds);
        label = (TextView) objects[0];
        label.setTag(null);
        // Stores this binding on the view under the library's dataBinding tag.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Read and clear under the lock, so a setText during the pass leaves a bit set for the
        // next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String text = this.text;
        Drawable drawable = null;
        String labelText = null;
        if ((dirtyFlags & 3L) != 0L) {
            // Both helpers take the root view's context, and they run again on every pass where
            // bit 1 or bit 2 is set.
            drawable = CoroutineHelper.typeIcon(getRoot().getContext(), text);
            labelText = CoroutineHelper.typeLabel(getRoot().getContext(), text);
        }
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setDrawableStart(label, drawable);
            TextViewBindingAdapter.setText(label, labelText);
        }
    }

    public void setText(String text) {
        this.text = text;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 13 is the only accepted id; any other id returns false.
        if (13 == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone makes the next pass recompute both the drawable and the text.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Binds one text view to a String held in text. setText, called directly or through setVariable
 * with id 13, stores the value and sets dirty bit 1; invalidateAll sets bit 2; each requests a
 * rebind. When the pass runs, CoroutineHelper.typeIcon and typeLabel take the string and the
 * root's context. Their results become the drawable at the label's start and its text.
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

public class TitleBinding extends AbstractTitleBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final TextView label;
    public long dirtyFlags = -1L;

    public TitleBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // A single slot: the label is the layout root, at index 0.
        Object[] objects = ViewDataBinding.mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds);
        label = (TextView) objects[0];
        label.setTag(null);
        // Makes this binding retrievable from the view through the library's dataBinding tag.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are copied and zeroed under the lock, so a setText during the pass sets a new bit
        // and another pass follows.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String text = this.text;
        Drawable drawable = null;
        String labelText = null;
        // Both lookups use the same string and context, and they are recomputed on any pass with
        // bit 1 or bit 2.
        if ((dirtyFlags & 3L) != 0L) {
            drawable = CoroutineHelper.typeIcon(getRoot().getContext(), text);
            labelText = CoroutineHelper.typeLabel(getRoot().getContext(), text);
        }
        // The drawable and the text are written together.
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setDrawableStart(label, drawable);
            TextViewBindingAdapter.setText(label, labelText);
        }
    }

    public void setText(String value) {
        this.text = value;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 13 is the only one handled; any other id returns false.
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
            // Bit 2 alone forces the next pass to recompute everything.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Binds a retry layout that has a message and a retry button but no bindable data. The constructor
 * maps the three views and registers the binding on the root. invalidateAll sets the single dirty
 * bit and requests a rebind, and executeBindings only clears it, so the flag serves just
 * hasPendingBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cubber.tiimeexpress.R;

public class RetryBinding extends AbstractRetryBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The message and button take id-only slots 1 and 2; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout root;
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.message, 1);
        sViewsWithIds.put(R.id.retry, 2);
    }

    public RetryBinding(DataBindingComponent bindingComponent, View view) {
        // Three slots, indices 0 to 2.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    // Receives the views found by mapping the layout's bindings.
    private RetryBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (TextView) bindings[1], (Button) bindings[2]);
        root = (LinearLayout) bindings[0];
        root.setTag(null);
        // Stores this binding on the root under the library's dataBinding tag.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so the pass just clears the flags under the lock; hasPendingBindings
        // then reports false.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
            // With no variables, bit 1 is the only flag this binding uses.
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}

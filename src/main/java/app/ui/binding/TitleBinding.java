package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public class TitleBinding extends AbstractTitleBinding {
    public static final ViewDataBinding.a_2 sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final TextView label;
    public long dirtyFlags = -1L;

    public TitleBinding(b.l.e_2 bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Only slot 0 is mapped, and it is the root text view.
        Object[] objects = ViewDataBinding.a(bindingComponent, view, 1, sIncludes, sViewsWithIds);
        label = (TextView) objects[0];
        label.setTag(null);
        view.setTag(b.l.b.a_2.dataBinding, this);
        e();
    }

    @Override
    public void a() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String text = this.text;
        Drawable drawable = null;
        String labelText = null;
        // The icon and text both depend on text alone, so one dirty check covers both.
        if ((dirtyFlags & 3L) != 0L) {
            drawable = b.B.Q.e(j.getContext(), text);
            labelText = b.B.Q.f(j.getContext(), text);
        }
        if ((dirtyFlags & 3L) != 0) {
            a.a.a.a.c_2.a(label, drawable);
            a.a.a.a.c_2.a(label, labelText);
        }
    }

    public void setText(String value) {
        this.text = value;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Variable id 13 carries the title text.
        a(13);
        super.f();
    }

    @Override
    public boolean a(int variableId, Object variable) {
        boolean variableSet = true;
        if (13 == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean d() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void e() {
        // Bit 2 is the full-refresh flag; bit 1 is used by setText.
        synchronized (this) {
            dirtyFlags = 2L;
        }
        f();
    }
}

/*
 * Wraps a data binding in a RecyclerView holder, with the binding's root as the item view, so
 * adapters can reach the binding when filling rows.
 */
package app.binding.recycler;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class BindingViewHolder<VDB extends ViewDataBinding> extends RecyclerView.ViewHolder {
    public final VDB binding;

    public final VDB getBinding() {
        return this.binding;
    }

    public BindingViewHolder(VDB binding) {
        super(binding.getRoot());
        Intrinsics.checkParameterIsNotNull(binding, "binding");
        this.binding = binding;
    }
}

/*
 * Gives subclasses a list adapter where they only make a data binding and fill it.
 * onCreateViewHolder inflates through createBinding and wraps the result in a BindingViewHolder.
 * onBindViewHolder takes that binding back out and hands it, with the item at that position in the
 * current list, to bind. Change detection comes from the DiffUtil callback given to the
 * constructor.
 */
package app.binding.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public abstract class BindingListAdapter<T, VDB extends ViewDataBinding> extends ListAdapter<T, RecyclerView.ViewHolder> {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The cast expects each holder to come from onCreateViewHolder here; a holder of any other
        // class throws ClassCastException.
        this.bind((VDB) ((BindingViewHolder)holder).getBinding(), this.getCurrentList().get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkExpressionValueIsNotNull(inflater, "LayoutInflater.from(parent.context)");
        return (RecyclerView.ViewHolder)(new BindingViewHolder<VDB>(this.createBinding(inflater, parent, viewType)));
    }

    public abstract VDB createBinding(LayoutInflater inflater, ViewGroup parent, int viewType);

    /**
     * bind runs on every bind, including for recycled holders, so it must set every view the item
     * affects.
     */
    public abstract void bind(VDB binding, T item);

    public BindingListAdapter(DiffUtil.ItemCallback diffCallback) {
        super(diffCallback);
        Intrinsics.checkParameterIsNotNull(diffCallback, "diffCallback");
    }
}

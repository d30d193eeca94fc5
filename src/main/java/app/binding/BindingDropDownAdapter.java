/*
 * Binds adapter views through Android data binding, taking its two layout factories and two
 * binders from the LayoutBindingAdapter fields of this same instance. Creating a view inflates a
 * binding through the matching factory and returns its root view. Binding looks that binding up
 * again from the view with DataBindingUtil.getBinding, hands it and the item to the matching
 * binder, then executes pending bindings. Main views use the VDB type with itemFactory and
 * itemBinder, dropdown views the DropDownVDB type with dropDownFactory and dropDownBinder;
 * BaseListAdapter's getView and getDropDownView decide which pair runs.
 */
package app.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * An [android.widget.Adapter] that uses data binding to bind its views, with one layout
 * and binding for the main views and another for the dropdown views.
 */
public abstract class BindingDropDownAdapter<T, VDB extends ViewDataBinding, DropDownVDB extends ViewDataBinding>
        extends BaseListAdapter<T> {

    public BindingDropDownAdapter(Context context) {
        super(context);
        if (context == null) Intrinsics.checkParameterIsNotNull(context, "context");
    }


    @Override
    public void bindView(View view,
                                   final T item) {
        if (view == null) Intrinsics.checkParameterIsNotNull(view, "view");
        final DropDownVDB binding = (DropDownVDB) DataBindingUtil.getBinding(view);
        // A view with no binding attached, such as one not inflated through data binding, ends
        // here with an IllegalStateException.
        if (binding == null) throw new IllegalStateException("Binding not found");

        ((LayoutBindingAdapter) this).dropDownBinder.invoke(binding, item);
        // Applies the new variable value now rather than on the next frame, so the view already
        // shows this item when getDropDownView returns it.
        binding.executePendingBindings();

    }


    @Override
    public void bindItem(View view,
                                    final T item) {


        if (view == null) Intrinsics.checkParameterIsNotNull(view, "view");
        final VDB binding = (VDB) DataBindingUtil.getBinding(view);
        if (binding == null) throw new IllegalStateException("Binding not found");

        ((LayoutBindingAdapter) this).itemBinder.invoke(binding, item);
        binding.executePendingBindings();

    }


    @Override
    public View createView(LayoutInflater inflater,
                                     ViewGroup parent,
                                     int viewType) {


        if (inflater == null) Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        if (parent == null) Intrinsics.checkParameterIsNotNull(parent, "parent");

        DropDownVDB binding = (DropDownVDB) ((LayoutBindingAdapter) this).dropDownFactory.invoke(inflater, parent);
        View root = binding.getRoot();
        Intrinsics.checkExpressionValueIsNotNull(root, "onCreateDropDownBinding(\u2026r, parent, viewType).root");
        return root;

    }


    @Override
    public View createItemView(LayoutInflater inflater,
                                         ViewGroup parent,
                                         int viewType) {
        if (inflater == null) Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        if (parent == null) Intrinsics.checkParameterIsNotNull(parent, "parent");

        VDB binding = (VDB) ((LayoutBindingAdapter) this).itemFactory.invoke(inflater, parent);
        View root = binding.getRoot();
        Intrinsics.checkExpressionValueIsNotNull(root, "onCreateBinding(inflater, parent, viewType).root");
        return root;
    }


}

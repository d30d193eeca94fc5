package app.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import b.l.f_2;

import e.d.b.h_2;

/**
 * An [android.widget.Adapter] that uses data binding to bind its views, with one layout
 * and binding for the main views and another for the dropdown views.
 */
public abstract class BindingDropDownAdapter<T, VDB extends ViewDataBinding, DropDownVDB extends ViewDataBinding>
        extends BaseListAdapter<T> {

    public BindingDropDownAdapter(Context context) {
        super(context);
        if (context == null) h_2.a("context");
    }


    @Override
    public void bindView(View view,
                                   final T item) {
        if (view == null) h_2.a("view");
        // The view must already carry a binding of the dropdown type, as built by createView;
        // otherwise this throws.
        final DropDownVDB binding = (DropDownVDB) f_2.a(view);
        if (binding == null) throw new IllegalStateException("Binding not found");

        ((LayoutBindingAdapter) this).dropDownBinder.a(binding, item);
        binding.c();

    }


    @Override
    public void bindItem(View view,
                                    final T item) {


        if (view == null) h_2.a("view");
        final VDB binding = (VDB) f_2.a(view);
        if (binding == null) throw new IllegalStateException("Binding not found");

        ((LayoutBindingAdapter) this).itemBinder.a(binding, item);
        binding.c();

    }


    @Override
    public View createView(LayoutInflater inflater,
                                     ViewGroup parent,
                                     int viewType) {


        if (inflater == null) h_2.a("inflater");

        if (parent == null) h_2.a("parent");

        // Dropdown views come from dropDownFactory and item views from itemFactory, so the two may
        // use different layouts and binding types.
        DropDownVDB binding = (DropDownVDB) ((LayoutBindingAdapter) this).dropDownFactory.a(inflater, parent);
        View root = (binding).j;
        h_2.a(root, "onCreateDropDownBinding(\u2026r, parent, viewType).root");
        return root;

    }


    @Override
    public View createItemView(LayoutInflater inflater,
                                         ViewGroup parent,
                                         int viewType) {
        if (inflater == null) h_2.a("inflater");

        if (parent == null) h_2.a("parent");

        VDB binding = (VDB) ((LayoutBindingAdapter) this).itemFactory.a(inflater, parent);
        View root = (binding).j;
        h_2.a(root, "onCreateBinding(inflater, parent, viewType).root");
        return root;
    }


}

package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import b.l.f_2;

import e.d.a.c_2;
import e.d.b.h_2;
import e.d.b.i_2;

/**
 * Builds each dropdown binding from layoutRes; with flag bit 4 this is the item layout.
 */
public final class DropDownBindingInflater extends i_2 implements c_2 {


    @Override
    public Object a(Object inflater, Object parent) {
        if (inflater == null) h_2.a("inflater");

        if (parent == null) h_2.a("parent");

        ViewDataBinding binding = f_2.a((LayoutInflater) inflater, this.layoutRes, (ViewGroup) parent, false);
        if (binding == null) h_2.a();
        return binding;
    }



    /**
     * Layout inflated for every new dropdown view; fixed at construction.
     */
    public final int layoutRes;


    public DropDownBindingInflater(int layoutRes) {
        super(2);
        this.layoutRes = layoutRes;
    }
}

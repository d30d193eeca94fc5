package app.binding;

import androidx.databinding.ViewDataBinding;

import e.d.a.c_2;
import e.d.b.h_2;
import e.d.b.i_2;

/**
 * Dropdown counterpart of VariableSetter, built with the same variableId by LayoutBindingAdapter.
 */
public final class DropDownVariableSetter extends i_2 implements c_2 {


    @Override
    public Object a(Object binding, Object item) {
        if (binding == null) h_2.a("binding");

        ((ViewDataBinding) binding).a(variableId, item);
        return e.h_2.a;
    }



    public final int variableId;


    public DropDownVariableSetter(int variableId) {
        super(2);
        this.variableId = variableId;
    }
}

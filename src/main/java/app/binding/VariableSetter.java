package app.binding;

import androidx.databinding.ViewDataBinding;

import e.d.a.c_2;
import e.d.b.h_2;
import e.d.b.i_2;

/**
 * Item binder: hands variableId and the item to the binding on each bind.
 */
public final class VariableSetter extends i_2 implements c_2 {


    @Override
    public Object a(Object binding, Object item) {
        if (binding == null) h_2.a("binding");

        ((ViewDataBinding) binding).a(variableId, item);
        return e.h_2.a;
    }



    public final int variableId;


    public VariableSetter(int variableId) {
        super(2);
        this.variableId = variableId;
    }
}

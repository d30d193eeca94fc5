/*
 * Sets the item into one binding variable, chosen by variableId, for dropdown bindings;
 * LayoutBindingAdapter stores it as dropDownBinder.
 */
package app.binding;

import androidx.databinding.ViewDataBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DropDownVariableSetter extends Lambda implements Function2 {


    @Override
    public Object invoke(Object binding, Object item) {
        if (binding == null) Intrinsics.checkParameterIsNotNull(binding, "binding");

        ((ViewDataBinding) binding).setVariable(variableId, item);
        return Unit.INSTANCE;
    }



    public final int variableId;


    public DropDownVariableSetter(int variableId) {
        super(2);
        this.variableId = variableId;
    }
}

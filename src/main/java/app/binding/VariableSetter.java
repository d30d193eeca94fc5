/*
 * Sets the item into one binding variable, chosen by variableId, for main-view bindings;
 * LayoutBindingAdapter stores it as itemBinder, and BindingDropDownAdapter.bindItem calls it.
 */
package app.binding;

import androidx.databinding.ViewDataBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VariableSetter extends Lambda implements Function2 {


    @Override
    public Object invoke(Object binding, Object item) {
        if (binding == null) Intrinsics.checkParameterIsNotNull(binding, "binding");

        ((ViewDataBinding) binding).setVariable(variableId, item);
        // Function2 requires a return value, and Unit.INSTANCE is Kotlin's value for no result.
        return Unit.INSTANCE;
    }



    public final int variableId;


    public VariableSetter(int variableId) {
        super(2);
        this.variableId = variableId;
    }
}

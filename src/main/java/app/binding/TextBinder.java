/*
 * Sets a TextView's text to what a caller-supplied function returns for the item;
 * SimpleBindingAdapter uses it for both main and dropdown views.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextBinder extends Lambda implements Function2 {


    @Override
    public Object invoke(Object view, Object item) {
        if (view == null) Intrinsics.checkParameterIsNotNull(view, "view");

        ((TextView) view).setText((CharSequence) binder.invoke(item));
        return Unit.INSTANCE;
    }


    public final Function1 binder;

    public TextBinder(Function1 binder) {
        super(2);
        this.binder = binder;

    }
}

/*
 * Inflates one fixed data-binding layout as a two-argument Kotlin function of inflater and parent;
 * LayoutBindingAdapter stores it as its item view factory.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BindingInflater extends Lambda implements Function2 {


    @Override
    public Object invoke(Object inflater, Object parent) {
        if (inflater == null) Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        if (parent == null) Intrinsics.checkParameterIsNotNull(parent, "parent");

        // attachToParent is false because the AdapterView adds the returned root itself; the
        // parent still supplies the layout parameters.
        ViewDataBinding binding = DataBindingUtil.inflate((LayoutInflater) inflater, this.layoutRes, (ViewGroup) parent, false);
        if (binding == null) Intrinsics.throwNpe();
        return binding;
    }



    public final int layoutRes;


    public BindingInflater(int layoutRes) {
        super(2);
        this.layoutRes = layoutRes;
    }
}

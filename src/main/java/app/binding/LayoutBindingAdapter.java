/*
 * Configures BindingDropDownAdapter from layout resource ids. The constructor builds inflate and
 * bind function objects for the main and dropdown layouts, each binder setting the item into the
 * same binding variable, and stores them in public fields that BindingDropDownAdapter reads. An
 * optional idProvider maps items to stable ids for getItemId.
 */
package app.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public class LayoutBindingAdapter<T, VDB extends ViewDataBinding, DropDownVDB extends ViewDataBinding>
    extends BindingDropDownAdapter<T, VDB, DropDownVDB> {

    /**
     * @param variableId the binding variable id that receives each item
     * @param flag       bit 4 reuses {@code layoutId} for the dropdown, bit 0x10 drops {@code idProvider}
     */
    public LayoutBindingAdapter(Context context,
                                int layoutId,
                                int dropDownLayoutId,
                                int variableId,
                                Function1<? super T,Long> idProvider,
                                int flag){
        super(context);
        // Flag bits choose defaults: with flag 0x14 the dropdown reuses layoutId and idProvider is
        // discarded; with flag 0 both arguments stay as passed.
        if ((flag & 4) != 0) dropDownLayoutId = layoutId;
        if ((flag & 0x10) != 0) idProvider = null;

        if (context == null) Intrinsics.checkParameterIsNotNull(context, "context");
        VariableSetter itemBinder = new VariableSetter(variableId);
        DropDownVariableSetter dropDownBinder = new DropDownVariableSetter(variableId);
        BindingInflater itemFactory = new BindingInflater(layoutId);
        DropDownBindingInflater dropDownFactory = new DropDownBindingInflater(dropDownLayoutId);
        this.itemFactory = itemFactory;
        this.itemBinder = itemBinder;
        this.dropDownFactory = dropDownFactory;
        this.dropDownBinder = dropDownBinder;
        this.idProvider = idProvider;
    }



    @Override
    public long getItemId(int position) {
        Long id;
        if (idProvider !=null) {

            id = (Long) idProvider.invoke( this.getItem(position));
        } else {
            id = null;
        }

        // Falls back to the position when there is no idProvider or it returns null; for example,
        // position 3 then yields id 3.
        return id != null ? (Long)id : (long)position;
    }


    /**
     * Assigned only after super(context) returns; BindingDropDownAdapter reads these fields each
     * time it creates or binds a view.
     */
    public  Function2<? super LayoutInflater,? super ViewGroup, ? extends VDB> itemFactory;
    public  Function2<? super VDB, ? super T, Unit> itemBinder;
    public  Function2<? super LayoutInflater,? super ViewGroup, ? extends DropDownVDB> dropDownFactory;
    public  Function2<? super DropDownVDB ,? super T, Unit> dropDownBinder;
    public  Function1<? super T,Long> idProvider;

}

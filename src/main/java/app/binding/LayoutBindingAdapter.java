package app.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import e.d.a.b_2;
import e.d.a.c_2;
import e.d.b.h_2;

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
                                b_2<? super T,Long> idProvider,
                                int flag){
        super(context);
        // Flags apply before the factories are built: bit 4 makes dropdown rows use the item
        // layout; flag 0x14 also drops idProvider.
        if ((flag & 4) != 0) dropDownLayoutId = layoutId;
        // With bit 0x10 set, getItemId falls back to positions.
        if ((flag & 0x10) != 0) idProvider = null;

        if (context == null) h_2.a("context");
        VariableSetter itemBinder = new VariableSetter(variableId);
        DropDownVariableSetter dropDownBinder = new DropDownVariableSetter(variableId);
        BindingInflater itemFactory = new BindingInflater(layoutId);
        DropDownBindingInflater dropDownFactory = new DropDownBindingInflater(dropDownLayoutId);
        // All four fields must be set here, because BindingDropDownAdapter reads them through a
        // cast on every create and bind.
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

            id = (Long) idProvider.a( this.getItem(position));
        } else {
            id = null;
        }

        // A null provider or a null id gives the position, e.g. position 5 gives id 5.
        return id != null ? (Long)id : (long)position;
    }


    public  c_2<? super LayoutInflater,? super ViewGroup, ? extends VDB> itemFactory;
    public  c_2<? super VDB, ? super T, e.h_2> itemBinder;
    public  c_2<? super LayoutInflater,? super ViewGroup, ? extends DropDownVDB> dropDownFactory;
    public  c_2<? super DropDownVDB ,? super T, e.h_2> dropDownBinder;
    public  b_2<? super T,Long> idProvider;

}

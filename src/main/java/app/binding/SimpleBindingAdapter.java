package app.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.stetho.R;

import e.d.a.b_2;
import e.d.a.c_2;
import e.d.b.h_2;

import unnamed.LayoutInflateAdapter;

/**
 * Spinner adapter showing each item as text from binder, in the platform spinner item layout and a
 * separate dropdown layout.
 */
public class SimpleBindingAdapter<T> extends BaseListAdapter<T> {


    public  c_2<? super LayoutInflater,? super ViewGroup, ? extends View> itemFactory;
    public  c_2<? super View ,? super T , e.h_2> itemBinder;
    public  c_2<? super LayoutInflater,? super ViewGroup, ? extends View> dropDownFactory;
    public  c_2<? super View ,? super T ,e.h_2> dropDownBinder;
    /**
     * Null means getItemId uses positions.
     */
    public  b_2<? super T,Long> idProvider;


    /**
     * @param mask bit 4 drops {@code idProvider}
     */
    public SimpleBindingAdapter(Context context,
                                b_2<? super T,?> binder,
                                b_2<? super T,Long> idProvider,
                                int mask){
        super(context);
        // A set bit 4 discards any idProvider passed in, so getItemId falls back to positions.
        if ((mask & 4) != 0) idProvider = null;
        if (context == null) h_2.a("context");
        if (binder==null) h_2.a("binder");
        TextBinder textBinder = new TextBinder(binder);
        LayoutInflateAdapter item = new LayoutInflateAdapter(0, android.R.layout.simple_spinner_item);
        LayoutInflateAdapter dropDown = new LayoutInflateAdapter(1, R.layout.support_simple_spinner_dropdown_item);
        this.dropDownFactory = dropDown;
        this.itemFactory = item;
        this.itemBinder = textBinder;
        // One TextBinder serves main and dropdown views, so both show the same text for an item.
        this.dropDownBinder = textBinder;
        this.idProvider = idProvider;
    }


    @Override
    public void bindView(View view,
                                   T item) {
        if (view == null) h_2.a("view");

        // Unlike bindItem, this binds through dropDownBinder, which the constructor sets to the
        // same TextBinder.
        this.dropDownBinder.a( view, item);
    }


    @Override
    public void bindItem(View view,
                                    T item) {


        if (view == null) h_2.a("view");

        this.itemBinder.a( view, item);

    }


    @Override
    public View createView(LayoutInflater inflater,
                                     ViewGroup parent,
                                     int viewType) {
        if (inflater == null) h_2.a("inflater");

        if (parent == null) h_2.a("parent");

        View view = this.dropDownFactory.a( inflater, parent);

        return view;
    }


    @Override
    public View createItemView(LayoutInflater inflater,
                                         ViewGroup parent,
                                         int viewType) {
        if (inflater == null) h_2.a("inflater");

        if (parent == null) h_2.a("parent");

        View view = this.itemFactory.a( inflater, parent);

        return view;
    }


    @Override
    public long getItemId(int position) {
        Long id;
        if (this.idProvider!=null) {

            id = (Long)this.idProvider.a( this.getItem(position));
        } else {
            id = null;
        }

        // A null provider or a null id gives the position, e.g. position 3 gives id 3; such ids
        // shift when items move.
        return id != null ? (Long)id : (long)position;
    }
}

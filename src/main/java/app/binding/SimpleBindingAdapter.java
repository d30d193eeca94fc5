/*
 * Shows items as plain text in spinner-style views without data binding. The constructor wraps the
 * caller's item-to-text function in one TextBinder used for both main and dropdown views, and
 * pairs it with view factories for the platform simple_spinner_item layout and the
 * support_simple_spinner_dropdown_item layout. The BaseListAdapter hooks then route each create or
 * bind call to the matching public function field. getItemId asks the optional idProvider for
 * stable ids.
 */
package app.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.stetho.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import unnamed.LayoutInflateAdapter;

public class SimpleBindingAdapter<T> extends BaseListAdapter<T> {


    public  Function2<? super LayoutInflater,? super ViewGroup, ? extends View> itemFactory;
    public  Function2<? super View ,? super T , Unit> itemBinder;
    public  Function2<? super LayoutInflater,? super ViewGroup, ? extends View> dropDownFactory;
    public  Function2<? super View ,? super T ,Unit> dropDownBinder;
    public  Function1<? super T,Long> idProvider;


    /**
     * @param mask bit 4 drops {@code idProvider}
     */
    public SimpleBindingAdapter(Context context,
                                Function1<? super T,?> binder,
                                Function1<? super T,Long> idProvider,
                                int mask){
        super(context);
        // The bit with value 4 in mask discards idProvider, so getItemId falls back to positions;
        // other bits have no effect here.
        if ((mask & 4) != 0) idProvider = null;
        if (context == null) Intrinsics.checkParameterIsNotNull(context, "context");
        if (binder == null) Intrinsics.checkParameterIsNotNull(binder, "binder");
        // Sharing one TextBinder makes main and dropdown views show identical text, and since it
        // casts each view to TextView, both factories must produce TextViews.
        TextBinder textBinder = new TextBinder(binder);
        LayoutInflateAdapter item = new LayoutInflateAdapter(0, android.R.layout.simple_spinner_item);
        LayoutInflateAdapter dropDown = new LayoutInflateAdapter(1, R.layout.support_simple_spinner_dropdown_item);
        this.dropDownFactory = dropDown;
        this.itemFactory = item;
        this.itemBinder = textBinder;
        this.dropDownBinder = textBinder;
        this.idProvider = idProvider;
    }


    @Override
    public void bindView(View view,
                                   T item) {
        if (view == null) Intrinsics.checkParameterIsNotNull(view, "view");

        // Dropdown rows use dropDownBinder while bindItem uses itemBinder; the constructor sets
        // both to the same TextBinder, but either public field can be replaced on its own.
        this.dropDownBinder.invoke( view, item);
    }


    @Override
    public void bindItem(View view,
                                    T item) {


        if (view == null) Intrinsics.checkParameterIsNotNull(view, "view");

        this.itemBinder.invoke( view, item);

    }


    @Override
    public View createView(LayoutInflater inflater,
                                     ViewGroup parent,
                                     int viewType) {
        if (inflater == null) Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        if (parent == null) Intrinsics.checkParameterIsNotNull(parent, "parent");

        // viewType is ignored, so every dropdown row comes from the same factory whatever
        // getItemViewType returns.
        View view = this.dropDownFactory.invoke( inflater, parent);

        return view;
    }


    @Override
    public View createItemView(LayoutInflater inflater,
                                         ViewGroup parent,
                                         int viewType) {
        if (inflater == null) Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        if (parent == null) Intrinsics.checkParameterIsNotNull(parent, "parent");

        View view = this.itemFactory.invoke( inflater, parent);

        return view;
    }


    @Override
    public long getItemId(int position) {
        Long id;
        if (this.idProvider!=null) {

            id = (Long)this.idProvider.invoke( this.getItem(position));
        } else {
            id = null;
        }

        return id != null ? (Long)id : (long)position;
    }
}

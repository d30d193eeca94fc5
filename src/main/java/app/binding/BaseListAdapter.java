package app.binding;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import b.c.g.Aa;

import e.d.b.h_2;

import java.util.List;

/**
 * List adapter over items. Subclasses create and bind item views, and dropdown rows may use their
 * own inflater and theme.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements Aa {

    public final Aa.a_2 dropDownHelper;
    public final LayoutInflater inflater;

    /**
     * May be null; getCount then reports zero rows.
     */
    public  List<? extends T> items;

    public BaseListAdapter(Context context) {
        if (context == null) h_2.a("context");
        this.inflater = LayoutInflater.from(context);
        this.dropDownHelper = new Aa.a_2(context);
    }

    public abstract void bindItem(View view,
                                           T item);

    /**
     * By default a dropdown row is bound the same way as a main item view.
     */
    public void bindView(View view,
                                   T item) {
        if (view == null) h_2.a("view");

        bindItem(view, item);
    }

    public abstract View createItemView(LayoutInflater inflater,
                                                  ViewGroup parent, int viewType);

    /**
     * By default dropdown rows are inflated like main item views, ignoring the inflater argument's
     * theme only in what createItemView does with it.
     */
    public View createView(LayoutInflater inflater,
                                     ViewGroup parent,
                                     int viewType) {

        if (inflater == null) h_2.a("inflater");

        if (parent == null) h_2.a("parent");

        return createItemView(inflater, parent, viewType);

    }

    @Override
    public T getItem(int position) {
        List<? extends T> list = items;
        if (list == null) h_2.a();
        return list.get(position);
    }

    @Override
    public int getCount() {
        List<? extends T> list = items;
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    @Override
    public View getView(int position, View
        convertView, ViewGroup parent) {
        if (parent == null) h_2.a("parent");

        View view = convertView;
        // A new view is inflated only when nothing is recycled; a recycled view is bound again
        // with the current item every time.
        if (view == null) {
            view = createItemView(inflater, parent, getItemViewType(position));
        }

        T item = getItem(position);
        bindItem(view, item);

        return view;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        dropDownHelper.a(theme);
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        LayoutInflater layoutInflater = dropDownHelper.c;
        return layoutInflater == null ? null : layoutInflater.getContext().getTheme();
    }


    @Override
    public View getDropDownView(int position, View
        convertView, ViewGroup parent) {
        if (parent == null) h_2.a("parent");

        View view = convertView;

        if (view == null) {
            // A dropdown inflater set through setDropDownViewTheme takes precedence over the
            // helper's other inflater.
            LayoutInflater dropDownInflater = dropDownHelper.c;
            if (dropDownInflater==null)
                dropDownInflater = dropDownHelper.b;
            h_2.a(dropDownInflater, "dropDownHelper.dropDownViewInflater");
            // Dropdown rows go through createView and bindView, not createItemView and bindItem,
            // so subclasses can give them a separate layout.
            view = createView(dropDownInflater, parent, getItemViewType(position));
        }


        T item = getItem(position);
        bindView(view, item);


        return view;
    }

}

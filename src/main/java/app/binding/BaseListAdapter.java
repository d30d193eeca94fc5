/*
 * Supplies the shared list plumbing for AdapterView adapters such as spinners: a public items list
 * backs getCount and getItem, and getView and getDropDownView reuse a passed convertView or
 * inflate a new one before binding the item at that position. Main views flow through
 * createItemView and bindItem with the context's inflater. Dropdown views flow through createView
 * and bindView with an inflater from the ThemedSpinnerAdapter.Helper, so they can follow a theme
 * set through setDropDownViewTheme. Subclasses override these hooks; the base createView and
 * bindView just delegate to the item versions.
 */
package app.binding;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.ThemedSpinnerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter implements ThemedSpinnerAdapter {

    /**
     * Keeps the dropdown theme; its inflater is used only when a new dropdown view is created.
     */
    public final ThemedSpinnerAdapter.Helper dropDownHelper;
    public final LayoutInflater inflater;

    /**
     * While null, getCount reports 0 but getItem throws a NullPointerException, so it must be set
     * before items are requested.
     */
    public  List<? extends T> items;

    public BaseListAdapter(Context context) {
        if (context == null) Intrinsics.checkParameterIsNotNull(context, "context");
        this.inflater = LayoutInflater.from(context);
        this.dropDownHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    public abstract void bindItem(View view,
                                           T item);

    public void bindView(View view,
                                   T item) {
        if (view == null) Intrinsics.checkParameterIsNotNull(view, "view");

        bindItem(view, item);
    }

    public abstract View createItemView(LayoutInflater inflater,
                                                  ViewGroup parent, int viewType);

    public View createView(LayoutInflater inflater,
                                     ViewGroup parent,
                                     int viewType) {

        if (inflater == null) Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        if (parent == null) Intrinsics.checkParameterIsNotNull(parent, "parent");

        return createItemView(inflater, parent, viewType);

    }

    @Override
    public T getItem(int position) {
        List<? extends T> list = items;
        if (list == null) Intrinsics.throwNpe();
        return list.get(position);
    }

    @Override
    public int getCount() {
        List<? extends T> list = items;
        return list != null ? list.size() : 0;
    }

    @Override
    public View getView(int position, View
        convertView, ViewGroup parent) {
        if (parent == null) Intrinsics.checkParameterIsNotNull(parent, "parent");

        View view = convertView;
        // A recycled convertView is rebound as it is, so createItemView runs only when none is
        // passed, and the bind step must overwrite everything the previous item set.
        if (view == null) {
            view = createItemView(inflater, parent, getItemViewType(position));
        }

        T item = getItem(position);
        bindItem(view, item);

        return view;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        dropDownHelper.setDropDownViewTheme(theme);
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        return dropDownHelper.getDropDownViewTheme();
    }


    @Override
    public View getDropDownView(int position, View
        convertView, ViewGroup parent) {
        if (parent == null) Intrinsics.checkParameterIsNotNull(parent, "parent");

        View view = convertView;

        if (view == null) {
            // Inflating with the helper's inflater applies the dropdown theme only to newly
            // created views; recycled ones keep the theme they were inflated with.
            LayoutInflater dropDownInflater = dropDownHelper.getDropDownViewInflater();
            Intrinsics.checkExpressionValueIsNotNull(dropDownInflater, "dropDownHelper.dropDownViewInflater");
            view = createView(dropDownInflater, parent, getItemViewType(position));
        }


        T item = getItem(position);
        bindView(view, item);


        return view;
    }

}

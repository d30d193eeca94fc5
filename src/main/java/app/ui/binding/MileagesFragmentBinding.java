/*
 * Declares the views and bound variables of the mileages screen: an empty-state layout, an add
 * button, the list inside a swipe-refresh layout and a toolbar, plus the paged items and a list
 * State. A concrete subclass implements setItems and setListState. setState forwards to
 * setListState, and addButton and list are the fab and recyclerView under other names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cubber.tiimeexpress.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.paging.PagedList;
import app.arch.State;

public abstract class MileagesFragmentBinding extends ViewDataBinding {
    @NonNull
    public static MileagesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<MileagesFragmentBinding>inflateInternal(inflater, R.layout.mileages_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public MileagesFragmentBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull LinearLayout emptyLayout, @NonNull FloatingActionButton fab, @NonNull RecyclerView recyclerView
        , @NonNull SwipeRefreshLayout refreshLayout, @NonNull Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.emptyLayout = emptyLayout;
        // The parameter is named fab, but it is stored only in addButton.
        this.addButton = fab;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
        // list and recyclerView are one object, so either name reaches the same RecyclerView.
        this.list = recyclerView;
    }

    // fields
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final FloatingActionButton addButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final Toolbar toolbar;
    // recyclerView under the name the fragment uses
    @NonNull
    public final RecyclerView list;

    // variables
    @Nullable
    public PagedList items;
    /**
     * Holds the load state that the concrete binding passes on to the included state layout.
     */
    @Nullable
    public State listState;

    public abstract void setItems(@Nullable PagedList items);

    public abstract void setListState(@Nullable State listState);

    /**
     * Lets callers set the list state under the name setState; it behaves exactly like
     * setListState.
     */
    public void setState(@Nullable State state) {
        setListState(state);
    }

}

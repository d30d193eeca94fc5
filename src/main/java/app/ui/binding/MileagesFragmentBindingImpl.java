/*
 * Binds a paged list and a load State to the mileages screen and passes a State into an included
 * list_state layout. setItems and setListState mark dirty bits. executeBindings submits the list
 * to the RecyclerView, gives the empty-layout helper a flag that is true only for a non-null empty
 * list, and gives the included binding the list state only while items is null. invalidateAll and
 * hasPendingBindings also reach the included binding, and executeBindingsOn runs its pending work
 * at the end of each pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cubber.tiimeexpress.R;

import androidx.paging.PagedList;
import app.arch.State;
import app.paging.adapter.PagedListAdapterKt;
import common.binding.CoroutineHelper;

public class MileagesFragmentBindingImpl extends MileagesFragmentBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The root (slot 0) includes list_state, whose binding object, not a view, is placed in
        // slot 3.
        sIncludes.setIncludes(0,
            new String[]{"list_state"},
            new int[]{3},
            new int[]{R.layout.list_state});
        sViewsWithIds = new SparseIntArray();
        // The toolbar, refresh layout and fab are located by id in slots 4, 5 and 6.
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.refresh_layout, 5);
        sViewsWithIds.put(R.id.fab, 6);
    }
    // views
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @Nullable
    public final StateBindingBase listStateBinding;

    public MileagesFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MileagesFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.emptyLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.listStateBinding = (app.ui.binding.StateBindingBase) bindings[3];
        // Marks listStateBinding as contained in this binding, so it is managed together with the
        // screen binding.
        setContainedBinding(this.listStateBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        // Invalidating the included binding as well makes the next pass rewrite its views, not
        // only this layout's views.
        listStateBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending for this binding too.
        if (listStateBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Items and list state are the only variable ids handled; any other id returns false.
        if (24 == variableId) {
            setItems((androidx.paging.PagedList) variable);
        }
        else if (22 == variableId) {
            setListState((app.arch.State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItems(@Nullable PagedList Items) {
        this.items = Items;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setListState(@Nullable State ListState) {
        this.listState = ListState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // items
        androidx.paging.PagedList Items = items;
        // state
        app.arch.State state = null;
        // listState
        app.arch.State ListState = listState;

        // items == null
        boolean ItemsJavaLangObjectNull = false;
        // (items == null) ? listState : state
        app.arch.State ItemsJavaLangObjectNullListStateState = null;
        // items.isEmpty()
        boolean ItemsIsEmpty = false;



        // 0x7 covers items, listState and invalidate; any of them recomputes the null check that
        // selects the state to forward.
        if ((dirtyFlags & 0x7L) != 0) {

                // read items == null
                ItemsJavaLangObjectNull = (Items) == (null);
            // These branch bits are set only on the local copy and never reach mDirtyFlags.
            if ((dirtyFlags & 0x7L) != 0) {
                if (ItemsJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // Only items or an invalidate affect the list and the empty view; setListState alone
            // (0x2) skips this block and the list submit below.
            if ((dirtyFlags & 0x5L) != 0) {

                    // With null items ItemsIsEmpty stays false, so the empty-layout flag is false
                    // while nothing has been loaded.
                    if (Items != null) {
                        // read items.isEmpty()
                        ItemsIsEmpty = Items.isEmpty();
                    }
            }
        }
        // For example, null items and list state S give S, while any non-null items, even an empty
        // list, give the local state, which is always null.
        if ((dirtyFlags & 0x7L) != 0) {

                // read (items == null) ? listState : state
                ItemsJavaLangObjectNullListStateState = ((ItemsJavaLangObjectNull) ? (ListState) : (state));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            CoroutineHelper.setVisible(this.emptyLayout, ItemsIsEmpty);
            // Null items are passed to submitPagedList as well.
            PagedListAdapterKt.submitPagedList(this.recyclerView, Items);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The included binding receives the chosen state here; its own views are written when
            // executeBindingsOn runs just after.
            this.listStateBinding.setState(ItemsJavaLangObjectNullListStateState);
        }
        // batch finished
        executeBindingsOn(listStateBinding);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): items
        flag 1 (0x2L): listState
        flag 2 (0x4L): null
        flag 3 (0x8L): (items == null) ? listState : state
        flag 4 (0x10L): (items == null) ? listState : state
    flag mapping end*/
}

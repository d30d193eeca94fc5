/*
 * Drives the vehicle picker from one list variable. setItems marks bit 0x1 and invalidateAll marks
 * 0x2, and either bit makes executeBindings pass the list to the recycler view's adapter. The same
 * pass sets the visibility of the content layout and the progress bar from whether the list is
 * empty or null.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.util.CoroutineHelper;

public class VehiclePickerBindingImpl extends VehiclePickerBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final FrameLayout emptyContainer;

  public VehiclePickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: 0 is the empty container, 1 the content layout, 2 the recycler view and 3 the
    // progress bar. With no id map, every slot is filled from the layout itself.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private VehiclePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[2]
        , (ContentLoadingProgressBar) bindings[3]
        );
    this.recyclerView.setTag(null);
    this.emptyContainer = (FrameLayout) bindings[0];
    this.emptyContainer.setTag(null);
    this.contentLayout = (LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    this.progressBar.setTag(null);
    setRootTag(root);
    // Sets bit 0x2 in place of the all-ones starting value, so the first pass runs the full
    // update.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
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
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 8 is accepted; any other id returns false.
    if (8 == variableId) {
      setItems((java.util.List) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setItems(@Nullable List items) {
    this.items = items;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the flags under the lock, so a setItems call made during this pass is
      // kept for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.util.List items = this.items;
    boolean itemsNull;
    boolean itemsIsEmpty = false;

    // For a null list itemsNull is true and itemsIsEmpty false. For an empty list itemsNull is
    // false and itemsIsEmpty true. For a list with two vehicles both are false.
    if ((dirtyFlags & 0x3L) != 0) {
        // read items == null
        itemsNull = items == null;
        if (items != null) {
            // read items.isEmpty()
            itemsIsEmpty = items.isEmpty();
        }
    } else {
        itemsNull = false;
    }

    if ((dirtyFlags & 0x3L) != 0) {
        // Looks up the adapter at each pass, so whichever adapter the recycler holds at that
        // moment receives the list, including a null list.
        CoroutineHelper.setAdapterItems(this.recyclerView.getAdapter(), items);
        CoroutineHelper.setVisible(this.contentLayout, itemsIsEmpty);
        CoroutineHelper.setProgressVisible(this.progressBar, itemsNull);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}

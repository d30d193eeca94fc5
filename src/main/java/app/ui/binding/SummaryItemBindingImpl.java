/*
 * Binds one address suggestion row. setSummaryItem stores the item, marks bit 0x1 and schedules a
 * rebind, and executeBindings writes the item's address into firstText and its name into
 * secondText. invalidateAll marks 0x2 for a full pass; the icon is found by id and left unbound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.facebook.stetho.R;

public class SummaryItemBindingImpl extends SummaryItemBindingBase {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only the icon has no binding expression, so it alone is mapped by id, to slot 3.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.icon, 3);
  }

  // views
  public final ConstraintLayout container;
  public long dirtyFlags = -1L;

  public SummaryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  /**
   * Slot 2 becomes firstText and slot 1 becomes secondText.
   */
  private SummaryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (ImageView) bindings[3]
        , (TextView) bindings[1]
    );
    this.firstText.setTag(null);
    this.container = (ConstraintLayout) bindings[0];
    this.container.setTag(null);
    this.secondText.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Replaces the initial all-ones flags with the full-pass bit and schedules the first bind.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    // Reading and clearing the flags under the lock keeps a concurrent setSummaryItem for the next
    // pass.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // localize variables for thread safety
    // summaryItem
    final app.mileage.places.PlaceSearchAdapter.AddressItem summaryItem = this.summaryItem;
    final long bindFlags = dirtyFlags & 0x3L;
    java.lang.String summaryItemName = null;
    java.lang.String summaryItemAddress;
    // A null item leaves both strings null, which blanks both texts. Example: an item named Home
    // with address 1 Main St shows 1 Main St in firstText and Home in secondText.
    if (bindFlags != 0L && summaryItem != null) {
      summaryItemName = summaryItem.name;
      summaryItemAddress = summaryItem.address;
    } else {
      summaryItemAddress = null;
    }

    // The texts change only when the item changed or on a full pass.
    if (bindFlags != 0) {
      TextViewBindingAdapter.setText(this.firstText, summaryItemAddress);
      TextViewBindingAdapter.setText(this.secondText, summaryItemName);
    }
  }
  @Override
  public void setSummaryItem(app.mileage.places.PlaceSearchAdapter.AddressItem SummaryItem) {
    this.summaryItem = SummaryItem;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Id 6 is the only variable here; any other id returns false.
    if (6 == variableId) {
      setSummaryItem((app.mileage.places.PlaceSearchAdapter.AddressItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }
}

/*
 * Binds a balance row to a BalanceItem held in the inherited item field. setItem, or setVariable
 * with id 9, stores the item and sets dirty bit 1; invalidateAll sets bit 2; both request a
 * rebind. The binding pass formats the balance as the title and writes the date into both the
 * subtitle and the detail view. It then uses the item's count to choose which of those two views
 * is visible.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.client.timeline.BalanceItem;
import app.ui.helpers.DateFormats;
import app.ui.helpers.MoneyFormats;

import java.math.BigDecimal;
import java.util.Date;

public class DatedAmountBinding extends ListItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view needs an id-only slot; mapBindings finds all four views, root included, from the
     * layout.
     */
    public static final SparseIntArray sViewsWithIds = null;
    public long dirtyFlags = -1L;
    public final RelativeLayout root;

    public DatedAmountBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0 and three text views at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    // Receives the views found by mapping the layout's bindings.
    private DatedAmountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        titleView.setTag(null);
        subtitleView.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        detailView.setTag(null);
        // Registers this binding on the root view so it can be looked up from it.
        setRootTag(root);
        // Forces the first pass to fill every view.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a setItem during this pass leaves a
        // bit set for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BalanceItem balanceItem = item;
        String amountString = null;
        int subtitleVisibility = 0;
        String dateString = null;
        int detailVisibility = 0;
        // With a null item, the balance and date stay null and count stays 0.
        if ((dirtyFlags & 3L) != 0L) {
            BigDecimal balance = null;
            Date date = null;
            int count = 0;
            if (balanceItem != null) {
                balance = balanceItem.balance;
                date = balanceItem.date;
                count = balanceItem.count;
            }
            amountString = MoneyFormats.formatAmount(balance);
            dateString = DateFormats.format.format(date);
            // Count 2 shows the detail view and count 3 shows the subtitle view. Any other value,
            // such as 0 or 1, hides both.
            boolean count_2 = (count == 2);
            boolean count_3 = (count == 3);
            if ((dirtyFlags & 3L) != 0) {
                if (count_2) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                if (count_3) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            // INVISIBLE rather than GONE keeps the hidden view's space, so the row's layout does
            // not shift between counts.
            detailVisibility = (count_2) ? View.VISIBLE : View.INVISIBLE;
            subtitleVisibility = (count_3) ? View.VISIBLE : View.INVISIBLE;
        }
        // Both date views always receive the same text; only their visibility differs.
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, amountString);
            TextViewBindingAdapter.setText(this.subtitleView, dateString);
            this.subtitleView.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.detailView, dateString);
            this.detailView.setVisibility(detailVisibility);
        }
    }

    @Override
    public void setItem(BalanceItem balanceItem) {
        // executeBindings reads the inherited item field; setting it without this method schedules
        // nothing.
        this.item = balanceItem;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // 9 is the same id that setVariable routes here.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 9 is accepted; any other id returns false.
        if (9 == variableId) {
            setItem((BalanceItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }
}

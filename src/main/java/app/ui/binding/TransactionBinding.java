package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.client.timeline.TransactionItem;
import app.ui.helpers.MoneyFormats;

import com.lanretor.tiime.model.Transaction;

import java.math.BigDecimal;

public class TransactionBinding extends AbstractTransactionBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final RelativeLayout root;
    public long mDirtyFlags = -1L;

    public TransactionBinding(DataBindingComponent bindingComponent, View rootView) {
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 5, includedLayouts, sViewsWithIds));
    }

    // Receives the views found by mapping the layout's bindings.
    private TransactionBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Slot 3 is the amount, slot 2 the container, slot 1 the status icon and slot 4 the title.
        super(bindingComponent, rootView, 0, (TextView) bindings[3], (LinearLayout) bindings[2], (ImageView) bindings[1], (TextView) bindings[4]);
        amountView.setTag(null);
        container.setTag(null);
        statusIcon.setTag(null);
        root = (RelativeLayout) bindings[0];
        root.setTag(null);
        titleView.setTag(null);
        setRootTag(rootView);
        // Starts with a full-refresh pass so every view is written once.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        TransactionItem transaction = this.transaction;
        String amountRaw = null;
        int balanceVisibility = 0;
        String titleString = null;
        if ((dirtyFlags & 3L) != 0) {
            boolean paid = false;
            Transaction balance = null;
            // A null item counts as not first in its group, so the container and icon are invisible and the
            // amount is formatted from null.
            if (transaction != null) {
                paid = transaction.firstInGroup;
                balance = transaction.transaction;
            }
            if ((dirtyFlags & 3L) != 0) {
                if (paid) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            // Visibility follows the first-in-group flag; the other rows keep their layout space with
            // INVISIBLE.
            balanceVisibility = (paid) ? View.VISIBLE : View.INVISIBLE;
            BigDecimal amount = null;
            if (balance != null) {
                amount = balance.getAmount();
                titleString = balance.getTitle();
            }
            amountRaw = MoneyFormats.formatAmount(amount);
        }
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(amountView, amountRaw);
            // The container and the status icon always share one visibility.
            container.setVisibility(balanceVisibility);
            statusIcon.setVisibility(balanceVisibility);
            TextViewBindingAdapter.setText(titleView, titleString);
        }
    }

    @Override
    public void setTransaction(TransactionItem item) {
        this.transaction = item;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Id 9 selects the transaction variable.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setTransaction((TransactionItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full refresh; the setter uses bit 1 instead.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }
}

/*
 * Binds an invoice row to an InvoiceItem. setInvoice, called directly or through setVariable with
 * id 9, stores the item and sets dirty bit 1; invalidateAll sets bit 2; both ask the library for a
 * rebind. The binding pass reads the item's firstInGroup flag to show or hide the container and
 * status icon together. It then formats the wrapped invoice's amount and writes its number and
 * title, collapsing the title view when the title is null. Each method here that touches
 * dirtyFlags does so inside synchronized (this).
 */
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

import app.client.timeline.InvoiceItem;
import app.ui.helpers.MoneyFormats;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Invoice;

import java.math.BigDecimal;

public class InvoiceBinding extends AbstractInvoiceBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the status image has an id-only slot, 6; slots 0 to 5 come from the layout's binding
     * tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView amountView;
    public final TextView numberView;
    public final RelativeLayout root;
    public final TextView titleView;
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.status, 6);
    }

    public InvoiceBinding(DataBindingComponent bindingComponent, View viewRoot) {
        // Seven slots, indices 0 to 6.
        this(bindingComponent, viewRoot, ViewDataBinding.mapBindings(bindingComponent, viewRoot, 7, sIncludes, sViewsWithIds));
    }

    // Receives the views found by mapping the layout's bindings.
    private InvoiceBinding(DataBindingComponent bindingComponent, View viewRoot, Object[] bindings) {
        // Slot 2 is the container, slot 1 the status icon and slot 6 the status image.
        super(bindingComponent, viewRoot, 0, (LinearLayout) bindings[2], (ImageView) bindings[1], (ImageView) bindings[6]);
        container.setTag(null);
        statusIcon.setTag(null);
        root = (RelativeLayout) bindings[0];
        root.setTag(null);
        amountView = (TextView) bindings[3];
        amountView.setTag(null);
        numberView = (TextView) bindings[4];
        numberView.setTag(null);
        titleView = (TextView) bindings[5];
        titleView.setTag(null);
        // Registers this binding on the root view.
        setRootTag(viewRoot);
        // Sets bit 2 so the first pass fills every view, even before an item is set.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are read and reset together under the lock, so a concurrent setInvoice is not
        // lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        InvoiceItem invoice = this.invoice;
        String amountField = null;
        int balanceVisibility = 0;
        String numberField = null;
        String titleField = null;
        int titleVisibility = 0;
        if ((dirtyFlags & 3L) != 0L) {
            boolean paid = false;
            Invoice innerInvoice = null;
            // A null item leaves firstInGroup false and the inner invoice null, so the container
            // and icon are hidden and every text is null.
            if (invoice != null) {
                paid = invoice.firstInGroup;
                innerInvoice = invoice.invoice;
            }
            if ((dirtyFlags & 3L) != 0) {
                if (paid) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            // INVISIBLE keeps the space of the container and icon, so rows line up whether or not
            // they start a group.
            balanceVisibility = (paid) ? View.VISIBLE : View.INVISIBLE;
            BigDecimal amount = null;
            // With no inner invoice, the amount, title and number stay null.
            if (innerInvoice != null) {
                amount = innerInvoice.getAmount();
                titleField = innerInvoice.getTitle();
                numberField = innerInvoice.getNumber();
            }
            amountField = MoneyFormats.formatAmount(amount);
            boolean titleIsSet = (titleField != null);
            if ((dirtyFlags & 3L) != 0) {
                if (titleIsSet) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            // Unlike the group views, a missing title uses GONE, so the title takes no room; a
            // non-null title is shown with VISIBLE.
            titleVisibility = (titleIsSet) ? View.VISIBLE : View.GONE;
        }
        // Every view is written in one block, and only when bit 1 or bit 2 was dirty.
        if ((dirtyFlags & 3L) != 0) {
            this.container.setVisibility(balanceVisibility);
            this.statusIcon.setVisibility(balanceVisibility);
            TextViewBindingAdapter.setText(this.amountView, amountField);
            TextViewBindingAdapter.setText(this.numberView, numberField);
            TextViewBindingAdapter.setText(this.titleView, titleField);
            this.titleView.setVisibility(titleVisibility);
        }
    }

    @Override
    public void setInvoice(InvoiceItem item) {
        // The field alone schedules nothing; this method also sets bit 1 and requests the rebind.
        this.invoice = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 9 is the only id this layout handles; any other id returns false.
        if (9 == variableId) {
            setInvoice((InvoiceItem) variable);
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
            // Bit 2 alone is enough for executeBindings to recompute everything.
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

/*
 * Binds a payment header row to a HeaderItem. setPayment, called directly or through setVariable
 * with id 9, stores the item and sets dirty bit 1; invalidateAll sets bit 2; each asks the library
 * to rebind. The binding pass reads the item's balance, formats it with MoneyFormats.formatWhole
 * and writes it to the amount view, the only view this binding fills.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.client.timeline.HeaderItem;
import app.ui.helpers.MoneyFormats;

import com.cubber.tiimeexpress.R;

import java.math.BigDecimal;

public class PaymentBinding extends AbstractPaymentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 and 3 are id-only views; slot 1, the amount view, is found from the layout's binding
     * tag.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RelativeLayout root;
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.ribbon_center, 2);
        sViewsWithIds.put(com.facebook.stetho.R.id.title, 3);
    }

    public PaymentBinding(DataBindingComponent bindingComponent, View rootView) {
        // Four slots: the root, the amount, the details layout and the name view.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 4, sIncludes, sViewsWithIds));
    }

    // Receives the views found by mapping the layout's bindings.
    private PaymentBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        super(bindingComponent, rootView, 0, (TextView) bindings[1], (LinearLayout) bindings[2], (TextView) bindings[3]);
        amountView.setTag(null);
        root = (RelativeLayout) bindings[0];
        root.setTag(null);
        // Registers this binding on the root view.
        setRootTag(rootView);
        // Bit 2 makes the first pass write the amount.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Read and clear under the lock, so a concurrent setPayment is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        HeaderItem payment = this.payment;
        String amount = null;
        if ((dirtyFlags & 3L) != 0L) {
            BigDecimal balance = null;
            // A null item leaves the balance null, and it is passed to formatWhole as is.
            if (payment != null) {
                balance = payment.balance;
            }
            amount = MoneyFormats.formatWhole(balance);
        }
        // The amount text is written only when bit 1 or bit 2 was set.
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(amountView, amount);
        }
    }

    @Override
    public void setPayment(HeaderItem item) {
        // Setting the field alone does not rebind; this method also sets bit 1.
        this.payment = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 9 is the only id accepted here; any other id returns false.
        if (9 == variableId) {
            setPayment((HeaderItem) variable);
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

/*
 * Fills one invoice list row from the bound document: the untaxed amount, a subtitle joining the
 * client name and title, and a number. Bit 1 marks a new invoice and bit 2 a full rebind;
 * executeBindings adds bit 8 for a pending invoice and bit 4 otherwise, to choose where the number
 * comes from. The three texts are written only when bit 1 or 2 was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Client;
import com.lanretor.tiime.model.InvoiceBase;
import com.lanretor.tiime.model.PendingInvoice;

import java.math.BigDecimal;

import app.ui.helpers.MoneyFormats;

public class InvoiceRowBindingImpl extends InvoiceRowBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No views are looked up by id; all four come from binding tags into a four-slot array.
     */
    public static final SparseIntArray viewsWithIds = null;
    public long dirtyFlags = -1L;

    public InvoiceRowBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, includes, viewsWithIds));
    }

    private InvoiceRowBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Slots: 0 row layout, 1 subtitle, 2 number, 3 amount.
        super(component, view, 0, (TextView) bindings[3], (RelativeLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[1]);
        this.amountView.setTag(null);
        this.invoiceRow.setTag(null);
        this.numberView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean isPending = false;
        InvoiceBase invoiceBase = this.mInvoice;
        // Mask 3 is invoice (1) or full rebind (2); a null invoice is not a PendingInvoice, so it
        // takes the regular branch with every text null.
        long invoiceFlags = dirtyFlags & 3L;
        String amountText;
        String subtitle;
        if (invoiceFlags != 0L) {
            isPending = invoiceBase instanceof PendingInvoice;
            if (invoiceFlags != 0L) {
                if (isPending) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            BigDecimal untaxedAmount;
            String title;
            Client client;
            if (invoiceBase != null) {
                untaxedAmount = invoiceBase.getUntaxedAmount();
                title = invoiceBase.getTitle();
                client = invoiceBase.getClient();
            } else {
                untaxedAmount = null;
                title = null;
                client = null;
            }
            amountText = MoneyFormats.formatAmount(untaxedAmount);
            // joinNonEmpty gets the client name, the title and the title_sep string as separator,
            // and a missing client passes a null name.
            subtitle = MoneyFormats.joinNonEmpty(client != null ? client.getName() : null, title,
                    this.subtitleView.getResources().getString(R.string.title_sep));
        } else {
            amountText = null;
            subtitle = null;
        }
        // Example: setInvoice with an ordinary invoice gives flags 1, then 1|4 above, so the
        // invoice's own number is read here and used below.
        String number = (dirtyFlags & 4L) != 0L && invoiceBase != null ? invoiceBase.getNumber() : null;
        // Pending invoices show the number of the invoice they originate from
        String displayedNumber;
        // Bit 8 is set only when the invoice is a PendingInvoice, so the cast below matches the
        // object.
        if ((8L & dirtyFlags) != 0L) {
            PendingInvoice pendingInvoice;
            if (invoiceBase != null) {
                pendingInvoice = (PendingInvoice) invoiceBase;
            } else {
                pendingInvoice = null;
            }
            if (pendingInvoice != null) {
                displayedNumber = pendingInvoice.getOriginalInvoiceNumber();
            } else {
                displayedNumber = null;
            }
        } else {
            displayedNumber = null;
        }
        long bindFlags = dirtyFlags & 3L;
        if (bindFlags != 0L) {
            // A regular invoice replaces the pending branch's null with its own number, while a
            // pending one keeps its original number.
            if (!isPending) {
                displayedNumber = number;
            }
        } else {
            displayedNumber = null;
        }
        if (bindFlags != 0L) {
            TextViewBindingAdapter.setText(this.amountView, amountText);
            TextViewBindingAdapter.setText(this.numberView, displayedNumber);
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Here the full-rebind bit is 2, not 8 as in the other bindings.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Only id 21, the invoice variable, is accepted; any other id returns false.
        switch (i) {
            case 21:
                setInvoice((InvoiceBase) obj);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void setInvoice(InvoiceBase invoiceBase) {
        this.mInvoice = invoiceBase;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
}

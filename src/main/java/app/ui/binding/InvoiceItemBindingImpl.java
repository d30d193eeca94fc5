/*
 * Implements the line-item binding: setters record changed inputs as bits (1 item, 2 editable, 4
 * read-only, 8 full rebind), and executeBindings updates only the views that depend on them. Item
 * values flow into the four input fields, and four inverse listeners copy the user's edits back
 * into the item. The amount field is enabled only for an editable, non-read-only item, the other
 * inputs follow the editable flag alone, and the read-only flag drives the visibility of quantity,
 * unit price and total label.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.InvoiceBase;
import com.lanretor.tiime.widget.NumberEditText;

import java.math.BigDecimal;

import shared.util.CoroutineHelper;

public class InvoiceItemBindingImpl extends InvoiceItemBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Each listener is attached on a full rebind and writes its field back into mItem.
     */
    public InverseBindingListener amountListener = new ItemAmountListener(this);
    public InverseBindingListener nameListener = new ItemNameListener(this);
    public InverseBindingListener quantityListener = new ItemQuantityListener(this);
    public InverseBindingListener unitPriceListener = new ItemUnitPriceListener(this);
    /**
     * Starts fully set; the constructor's invalidateAll replaces this with the full-rebind bit 8.
     */
    public long dirtyFlags = -1L;
    public final CardView rootCard;

    static {
        // The handle has no binding expression, so it is found by id and placed in slot 6 of the
        // seven-slot array.
        viewsWithIds.put(R.id.handle, 6);
    }

    public InvoiceItemBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, includes, viewsWithIds));
    }

    private InvoiceItemBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Slot order must match the layout: 5 amount, 6 handle, 1 name, 2 quantity, 3 total label,
        // 4 unit price, with the card root in slot 0.
        super(component, view, 0, (NumberEditText) bindings[5], (ImageButton) bindings[6], (EditText) bindings[1], (NumberEditText) bindings[2], (TextView) bindings[3], (NumberEditText) bindings[4]);
        this.amount.setTag(null);
        this.rootCard = (CardView) bindings[0];
        this.rootCard.setTag(null);
        this.name.setTag(null);
        this.quantity.setTag(null);
        this.totalLabel.setTag(null);
        this.unitPrice.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock keeps changes made during the pass for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        InvoiceBase.Item item = this.mItem;
        boolean editable = this.mEditable;
        boolean readOnly = this.mReadOnly;
        BigDecimal quantity;
        BigDecimal unitPrice;
        BigDecimal amount;
        String name;
        // Mask 9 is item (1) or full rebind (8); a null item clears all four fields.
        if ((dirtyFlags & 9L) != 0L) {
            if (item != null) {
                quantity = item.getQuantity();
                unitPrice = item.getUnitPrice();
                amount = item.getAmount();
                name = item.getName();
            } else {
                name = null;
                quantity = null;
                unitPrice = null;
                amount = null;
            }
            if (quantity == null) {
                quantity = null;
            }
            if (unitPrice == null) {
                unitPrice = null;
            }
            if (amount == null) {
                amount = null;
            }
        } else {
            name = null;
            quantity = null;
            unitPrice = null;
            amount = null;
        }
        // Mask 0xe covers editable, read-only and full rebind, any of which can change whether the
        // amount is enabled; bit 0x20 records an editable item and 0x10 a non-editable one.
        long editableFlags = dirtyFlags & 0xeL;
        if (editableFlags != 0L && editableFlags != 0L) {
            if (editable) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
        }
        long readOnlyFlags = dirtyFlags & 0xcL;
        long amountEnabledFlags = 0xeL & dirtyFlags;
        // The amount stays editable only for editable items that are not read-only
        boolean amountEnabled = amountEnabledFlags != 0L ? editable ? (dirtyFlags & 0x20L) != 0L && !readOnly : false : false;
        if (amountEnabledFlags != 0L) {
            this.amount.setEnabled(amountEnabled);
        }
        if ((9L & dirtyFlags) != 0L) {
            this.amount.setValue(amount);
            TextViewBindingAdapter.setText(this.name, name);
            this.quantity.setValue(quantity);
            this.unitPrice.setValue(unitPrice);
        }
        if ((8L & dirtyFlags) != 0L) {
            // Attached only on a full rebind, so each field gets its watcher once per
            // invalidateAll.
            TextViewBindingAdapter.setTextWatcher(this.amount, null, null, null, this.amountListener);
            TextViewBindingAdapter.setTextWatcher(this.name, null, null, null, this.nameListener);
            TextViewBindingAdapter.setTextWatcher(this.quantity, null, null, null, this.quantityListener);
            TextViewBindingAdapter.setTextWatcher(this.unitPrice, null, null, null, this.unitPriceListener);
        }
        // Mask 0xa is editable (2) or full rebind (8), so a read-only change alone leaves these
        // enabled states untouched.
        if ((dirtyFlags & 0xaL) != 0L) {
            this.name.setEnabled(editable);
            this.quantity.setEnabled(editable);
            this.unitPrice.setEnabled(editable);
        }
        // Mask 0xc is read-only (4) or full rebind (8); the read-only flag goes straight to
        // setVisible for all three views.
        if (readOnlyFlags != 0L) {
            CoroutineHelper.setVisible(this.quantity, readOnly);
            CoroutineHelper.setVisible(this.totalLabel, readOnly);
            CoroutineHelper.setVisible(this.unitPrice, readOnly);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never requests a rebind from here.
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
            // Assignment drops earlier bits, since bit 8 already makes every block run.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Ids 4, 7 and 17 are the item, editable and read-only variables; any other id returns
        // false and sets nothing.
        switch (i) {
            case 4:
                setItem((InvoiceBase.Item) obj);
                break;
            case 7:
                setEditable(((Boolean) obj).booleanValue());
                break;
            case 17:
                setReadOnly(((Boolean) obj).booleanValue());
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void setItem(InvoiceBase.Item item) {
        this.mItem = item;
        // Both item fields hold the same object, while executeBindings and the listeners read
        // mItem.
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setEditable(boolean editable) {
        this.mEditable = editable;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.mReadOnly = readOnly;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
}

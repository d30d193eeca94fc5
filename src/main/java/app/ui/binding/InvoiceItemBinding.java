/*
 * Declares the binding for one invoice line-item card: views for name, quantity, unit price,
 * amount, total label and drag handle, plus the item, editable and read-only variables, whose
 * abstract setters the generated implementation fills in. inflate creates the binding from the
 * invoice_item layout with the default binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.InvoiceBase;
import com.lanretor.tiime.widget.NumberEditText;

public abstract class InvoiceItemBinding extends ViewDataBinding {
    public boolean mReadOnly;
    public InvoiceBase.Item mItem;
    public boolean mEditable;
    public final NumberEditText amount;
    public final ImageButton handle;
    public final EditText name;
    public final NumberEditText quantity;
    public final TextView totalLabel;
    public final NumberEditText unitPrice;
    /**
     * The item and amount view under the names the items adapter reads them by.
     */
    public InvoiceBase.Item item;
    /**
     * Points to the same view as amount, since the constructor assigns both from one argument.
     */
    public final NumberEditText amountField;

    public abstract void setEditable(boolean editable);

    public abstract void setItem(InvoiceBase.Item item);

    public abstract void setReadOnly(boolean readOnly);

    public InvoiceItemBinding(Object component, View view, int localFieldCount, NumberEditText amount, ImageButton handle, EditText name, NumberEditText quantity, TextView totalLabel, NumberEditText unitPrice) {
        super(component, view, localFieldCount);
        this.amount = amount;
        this.handle = handle;
        this.name = name;
        this.quantity = quantity;
        this.totalLabel = totalLabel;
        this.unitPrice = unitPrice;
        this.amountField = amount;
    }

    public static InvoiceItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        // The cast holds only while the invoice_item layout is bound to this class; attachToRoot
        // is passed through to the inflater unchanged.
        return (InvoiceItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.invoice_item, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}

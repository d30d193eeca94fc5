/*
 * Declares the binding for one row of the invoice list: the row layout with its number, subtitle
 * and amount views, and the invoice variable whose setter the generated implementation provides.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lanretor.tiime.model.InvoiceBase;

public abstract class InvoiceRowBinding extends ViewDataBinding {
    /**
     * Read by the implementation's executeBindings; set it through setInvoice so that a rebind is
     * requested.
     */
    public InvoiceBase mInvoice;
    public final TextView amountView;
    public final RelativeLayout invoiceRow;
    public final TextView numberView;
    public final TextView subtitleView;

    public abstract void setInvoice(InvoiceBase invoiceBase);

    public InvoiceRowBinding(Object component, View view, int localFieldCount, TextView amountView, RelativeLayout invoiceRow, TextView numberView, TextView subtitleView) {
        super(component, view, localFieldCount);
        this.amountView = amountView;
        this.invoiceRow = invoiceRow;
        this.numberView = numberView;
        this.subtitleView = subtitleView;
    }
}

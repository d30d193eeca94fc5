/*
 * Abstract base for an invoice row binding: it exposes the container and status icon views whose
 * visibility InvoiceBinding toggles, and the InvoiceItem it reads.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.client.timeline.InvoiceItem;

public abstract class AbstractInvoiceBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final ImageView statusIcon;
    public InvoiceItem invoice;

    public AbstractInvoiceBinding(Object object, View view, int localFieldCount, LinearLayout container, ImageView statusIcon, ImageView detailIcon) {
        super(object, view, localFieldCount);
        this.container = container;
        this.statusIcon = statusIcon;
    }

    /**
     * Implementations store the item, mark it dirty and request a rebind.
     */
    public abstract void setInvoice(InvoiceItem item);
}

/*
 * Abstract base for the payment header binding: it keeps the amount view that PaymentBinding fills
 * from the HeaderItem held in payment.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.client.timeline.HeaderItem;

public abstract class AbstractPaymentBinding extends ViewDataBinding {

    public final TextView amountView;
    public HeaderItem payment;

    public AbstractPaymentBinding(Object object, View view, int localFieldCount, TextView amountView, LinearLayout detailsView, TextView nameView) {
        super(object, view, localFieldCount);
        this.amountView = amountView;
    }

    /**
     * Implementations store the item and schedule a rebind of the amount text.
     */
    public abstract void setPayment(HeaderItem item);
}

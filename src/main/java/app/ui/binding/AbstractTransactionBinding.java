/*
 * Abstract base for a transaction row binding: it holds the amount, title, container and status
 * icon views that TransactionBinding fills from the TransactionItem held in transaction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.client.timeline.TransactionItem;

public abstract class AbstractTransactionBinding extends ViewDataBinding {

    public final TextView amountView;
    public final LinearLayout container;
    public final ImageView statusIcon;
    public final TextView titleView;
    public TransactionItem transaction;

    public AbstractTransactionBinding(Object bindingComponent, View root, int localFieldCount, TextView amountView, LinearLayout container, ImageView statusIcon, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.amountView = amountView;
        this.container = container;
        this.statusIcon = statusIcon;
        this.titleView = titleView;
    }

    /**
     * Implementations store the item, set the dirty bit and request a rebind, so the views refresh
     * on the next binding pass.
     */
    public abstract void setTransaction(TransactionItem item);
}

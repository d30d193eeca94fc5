package app.invoices;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.recycler.BindingViewHolder;
import app.ui.binding.InvoiceCardBinding;
import app.ui.widget.SwipeMenuHelper;

import android.view.View;

/**
 * Tells the swipe helper which view slides to reveal the menu: the row binding's foreground.
 */
public class InvoiceItemViewProvider extends SwipeMenuHelper {

    /**
     * The adapter argument is not kept.
     */
    public InvoiceItemViewProvider(InvoiceListAdapter invoiceListAdapter) {
    }

    @Override
    public View getMenuView(RecyclerView.ViewHolder viewHolder) {
        // Only valid for holders whose binding is an InvoiceCardBinding; any other binding throws
        // ClassCastException.
        return ((InvoiceCardBinding) ((BindingViewHolder) viewHolder).binding).contentLayout;
    }
}

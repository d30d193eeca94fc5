package app.invoices;

import androidx.recyclerview.widget.RecyclerView;

import com.ledger.app.databinding.InvoiceItemBinding;
import app.ui.widget.SwipeMenuHelper;
import com.toolkit.recycler.adapter.BindingViewHolder;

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
        // Only valid for holders whose binding is an InvoiceItemBinding; any other binding throws
        // ClassCastException.
        return ((InvoiceItemBinding) ((BindingViewHolder) viewHolder).binding).foreground;
    }
}

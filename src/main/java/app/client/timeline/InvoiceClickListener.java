package app.client.timeline;

import android.view.View;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Invoice;

import app.api.ApiClients;
import app.loader.CallFragment;

public class InvoiceClickListener implements View.OnClickListener {
    public final TimelineAdapter.TimelineActions actions;
    public final InvoiceItem item;

    public InvoiceClickListener(TimelineAdapter.InvoiceViewHolder entryViewHolder, TimelineAdapter.TimelineActions actions, InvoiceItem invoiceItem) {
        this.actions = actions;
        this.item = invoiceItem;
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing when the adapter was given no actions.
        if (actions != null) {
            Invoice invoice = item.invoice;
            // The cast assumes the actions object is always a TransactionActions.
            TransactionActions transactionActions = (TransactionActions) actions;
            // fetch the full invoice before opening it
            CallFragment.newInstance(ApiClients.getApiService(transactionActions.fragment.getContext()).getInvoice(invoice.getId()),
                    transactionActions.fragment.getString(R.string.opening_progress))
                    .showAsTarget(transactionActions.fragment, "get_full_invoice");
        }
    }
}

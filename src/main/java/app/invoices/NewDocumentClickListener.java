/*
 * Starts a new document when the floating action button is tapped, choosing the kind from the
 * current pager page and handing the fetched template back to InvoicingFragment.onResult.
 */
package app.invoices;

import android.view.View;

import com.cubber.tiimeexpress.R;

import app.api.ApiClients;
import app.loader.CallFragment;
import app.loader.ResultDialogFragment;

public class NewDocumentClickListener implements View.OnClickListener {
    public final InvoicingFragment fragment;

    public NewDocumentClickListener(InvoicingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ResultDialogFragment<?> f;
        String tag;
        // Only page 0, the invoices tab, creates an invoice; pages 1 and 2 both create a
        // quotation. The tags must match the cases in onResult.
        if (InvoicingFragment.getPager(fragment).getCurrentItem() == 0) {
            f = CallFragment.newInstance(ApiClients.getApiService(fragment.getContext())
                    .getInvoiceTemplate(null, null, null, null), fragment.getString(R.string.opening_progress));
            tag = "new_invoice";
        } else {
            f = CallFragment.newInstance(ApiClients.getApiService(fragment.getContext())
                    .getQuotationTemplate(null, null), fragment.getString(R.string.opening_progress));
            tag = "new_quotation";
        }
        f.showAsTarget(fragment, tag);
    }
}

/*
 * Keeps an InvoicesLoader current when local broadcasts report invoice changes. For a single
 * changed invoice it swaps the matching entry into the loader's cached list and then reloads. For
 * a bulk change it only reloads, and any other action is ignored.
 */
package app.invoices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.InvoicesList;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class InvoiceChangeReceiver extends BroadcastReceiver {
    public final InvoicesLoader loader;

    public InvoiceChangeReceiver(InvoicesLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean success = false;
        switch (intent.getAction()) {
            case "com.cubber.tiimeexpress.INVOICE_CHANGED":
                Invoice invoice = (Invoice) intent.getParcelableExtra("invoice_sub");
                InvoicesList currentData = (InvoicesList) this.loader.result;
                // If there is no cached result or no invoice in the extra, it returns without
                // reloading.
                if (!(currentData == null || invoice == null)) {
                    // The edit happens on a fresh ArrayList, so the list inside the previous
                    // result is not modified, and a new InvoicesList wraps the patched copy.
                    List<Invoice> invoices = new ArrayList<>(currentData.getInvoices());
                    ListIterator<Invoice> i = invoices.listIterator();
                    while (i.hasNext()) {
                        if (((Invoice) i.next()).getId() == invoice.getId()) {
                            i.set(invoice);
                            break;
                        }
                    }
                    this.loader.setData(new InvoicesList(invoices, 0));
                    success = true;
                }
                if (!success) {
                    return;
                }
                break;
            case "com.cubber.tiimeexpress.INVOICES_CHANGED":
                break;
            default:
                return;
        }
        this.loader.forceLoad();
    }

}

/*
 * Keeps a PendingInvoicesLoader current from local broadcasts. A single-invoice change patches the
 * loader's cached list, while a whole-list change only signals the loader.
 */
package app.invoices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanretor.tiime.model.PendingInvoice;
import com.lanretor.tiime.model.PendingInvoicesList;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Listens to pending invoice change broadcasts and updates the loader.
 */
public class PendingInvoiceChangeReceiver extends BroadcastReceiver {

    public final PendingInvoicesLoader loader;

    public PendingInvoiceChangeReceiver(PendingInvoicesLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // These are the two actions PendingInvoicesLoader registers for in onStartLoading.
        switch (intent.getAction()) {

            case "com.cubber.tiimeexpress.PENDING_INVOICE_CHANGED":
                final PendingInvoice pendingInvoice = intent.getParcelableExtra("pendingInvoice");
                PendingInvoicesList current = (PendingInvoicesList) loader.result;
                if (current == null || pendingInvoice == null) {
                    // Nothing loaded yet or no invoice given; leave the loader as is
                    break;
                }
                // Replace the previous version of the invoice and publish the updated list
                List list = new ArrayList<>(current.getPendingInvoices());
                // The cached result's own list is left untouched because the edit is made on a
                // copy. Only the first entry whose id equals the broadcast invoice's id is
                // replaced, and if none matches, the copy is republished unchanged.
                ListIterator iterator = list.listIterator();
                while (iterator.hasNext()) {
                    if (((PendingInvoice) iterator.next()).getId() == pendingInvoice.getId()) {
                        iterator.set(pendingInvoice);
                        break;
                    }
                }
                // setResult stores the patched list before onContentChanged, so the loader already
                // holds the new version when the change is signalled.
                loader.setResult(new PendingInvoicesList(list, 0));
                loader.onContentChanged();
                break;

            case "com.cubber.tiimeexpress.PENDING_INVOICES_CHANGED":
                loader.onContentChanged();
                break;

        }
    }

}

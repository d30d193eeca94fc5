/*
 * Keeps a QuotationsLoader current from local broadcasts, in the same way as the pending-invoice
 * receiver. A one-quotation change patches the cached list, and a whole-list change only signals
 * the loader.
 */
package app.invoices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanretor.tiime.model.Quotation;
import com.lanretor.tiime.model.QuotationsList;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Listens to quotation change broadcasts and updates the loader.
 */
public class QuotationChangeReceiver extends BroadcastReceiver {

    public final QuotationsLoader loader;

    public QuotationChangeReceiver(QuotationsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handles only the two actions QuotationsLoader registers; any other action matches no
        // case and changes nothing.
        switch (intent.getAction()) {

            case "com.cubber.tiimeexpress.QUOTATION_CHANGED":
                final Quotation quotation = intent.getParcelableExtra("quotation");
                QuotationsList current = (QuotationsList) loader.result;
                if (current == null || quotation == null) {
                    // Nothing loaded yet or no quotation given; leave the loader as is
                    break;
                }
                // Replace the previous version of the quotation and publish the updated list
                List list = new ArrayList<>(current.getQuotations());
                // Works on a copy of the cached list and replaces at most the first quotation with
                // a matching id. With no match, the copy is republished unchanged.
                ListIterator iterator = list.listIterator();
                while (iterator.hasNext()) {
                    if (((Quotation) iterator.next()).getId() == quotation.getId()) {
                        iterator.set(quotation);
                        break;
                    }
                }
                // The new result is stored before onContentChanged, so the patched list is in
                // place when the change is signalled.
                loader.setResult(new QuotationsList(list, 0));
                loader.onContentChanged();
                break;

            case "com.cubber.tiimeexpress.QUOTATIONS_CHANGED":
                loader.onContentChanged();
                break;

        }
    }

}

/*
 * Keeps a ReceiptsLoader's result current when local broadcasts say receipts changed. A
 * single-receipt change with a cached list is patched in place by matching handle. If there is no
 * cached list or no document, control falls through to the full-reload case. A full reload forces
 * a load when the loader is started, and otherwise marks its content changed for later.
 */
package app.receipts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.ReceiptsList;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ReceiptChangeReceiver extends BroadcastReceiver {
    public final ReceiptsLoader loader;

    public ReceiptChangeReceiver(ReceiptsLoader loader2) {
        this.loader = loader2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.cubber.tiimeexpress.RECEIPT_CHANGED":

                // Un document modifié
                final Document document = intent.getParcelableExtra("receipt");
                boolean handled = false;
                final ReceiptsList cached = (ReceiptsList) loader.result;
                if(cached != null && document != null)
                {
                    // Works on a copy so the cached list object is left as it was. If no handle
                    // matches, the copy is published unchanged.
                    final List<Document>
                        copyList = new ArrayList<Document>(cached.getReceipts());

                    for(ListIterator<Document> i = copyList.listIterator(); i.hasNext(); )
                    {
                        if(i.next().getHandle().equals(document.getHandle()))
                        {
                            i.set(document);
                            break;
                        }
                    }

                    loader.setResult(new ReceiptsList(0, copyList));
                    handled = true;
                }
                // There is no break on the unhandled path, so control falls into the full-reload
                // case below.
                if(handled) break;

                // Pas de liste en cache : rechargement complet
            case "com.cubber.tiimeexpress.RECEIPTS_CHANGED":
                // Recharge par défaut
                if(loader.isStarted())
                    loader.forceLoad();
                else
                    loader.onContentChanged();
                break;

            default:
                break;
        }
    }
}

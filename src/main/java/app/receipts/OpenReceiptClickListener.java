/*
 * Opens a row's document when the card itself is tapped, through the fragment's openDocument,
 * which shows images in the app and downloads anything else.
 */
package app.receipts;

import android.view.View;

import com.lanretor.tiime.model.Document;

public class OpenReceiptClickListener implements View.OnClickListener {
    public final Document document;
    public final ReceiptAdapter.ReceiptViewHolder holder;

    public OpenReceiptClickListener(ReceiptAdapter.ReceiptViewHolder holder2, Document document2) {
        this.holder = holder2;
        this.document = document2;
    }

    @Override
    public void onClick(View v) {
        ((ReceiptsFragment) holder.getAdapter().listener).openDocument(document);
    }
}

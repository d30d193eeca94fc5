/*
 * Opens the transaction's attachment. Images go to the image document activity, and any other type
 * goes to a download dialog with the personal editor as its target.
 */
package app.personals;

import android.view.View;

import app.receipts.AttachmentDownloadFragment;

import com.lanretor.tiime.app.documents.ImageDocumentFragment;
import com.lanretor.tiime.app.personals.PersonalFragment;
import com.lanretor.tiime.model.Transaction;

public class TransactionAttachmentClickListener implements View.OnClickListener {
    public final PersonalFragment fragment;
    public final Transaction transaction;

    public TransactionAttachmentClickListener(PersonalFragment fragment, Transaction transaction) {
        this.fragment = fragment;
        this.transaction = transaction;
    }

    @Override
    public void onClick(View v) {
        // A prefix match on the MIME type, so image/png and image/jpeg both take the viewer path.
        // The attachment and its MIME type must not be null.
        if (this.transaction.getAttachment().getMimetype().startsWith("image/")) {
            this.fragment.startActivity(ImageDocumentFragment.Activity.createIntent(this.fragment.getContext(), this.transaction.getAttachment()));
            return;
        }
        AttachmentDownloadFragment.newInstance(this.transaction.getAttachment()).showAsTarget(this.fragment, "download_document");
    }
}

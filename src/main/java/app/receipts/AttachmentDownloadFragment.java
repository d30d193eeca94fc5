/*
 * Async load fragment that shows a progress message while it downloads a document's receipt for
 * the current account, and yields the downloaded File. Create it with newInstance, which sets the
 * document that loadData reads.
 */
package app.receipts;

import android.os.Bundle;

import app.loader.AsyncLoadFragment;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Document;

import java.io.File;

public class AttachmentDownloadFragment extends AsyncLoadFragment<File> {

    public static AttachmentDownloadFragment newInstance(Document document) {
        AttachmentDownloadFragment fragment = new AttachmentDownloadFragment();
        fragment.document = document;
        return fragment;
    }

    public Document document;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The message is set before super.onCreate runs, so it is already in place during the
        // parent's setup.
        message = getString(R.string.opening_document_progress);
        super.onCreate(savedInstanceState);
    }

    @Override
    public File loadData() throws Exception {
        return CoroutineHelper.downloadReceipt(getContext(), document, CoroutineHelper.getCurrentAccount(getContext()));
    }
}

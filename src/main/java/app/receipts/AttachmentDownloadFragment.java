package app.receipts;

import android.os.Bundle;

import app.loader.AsyncLoadFragment;

import b.B.Q;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Document;

public class AttachmentDownloadFragment extends AsyncLoadFragment {

    public static AttachmentDownloadFragment newInstance(Document document) {
        AttachmentDownloadFragment fragment = new AttachmentDownloadFragment();
        // The document is held in a field, not in the arguments bundle.
        fragment.document = document;
        return fragment;
    }

    public Document document;

    @Override
    public void b(Bundle savedInstanceState) {
        // Set before super.b; keep this order so the message is in place before the base class's b
        // runs.
        progressMessage = a(R.string.opening_document_progress);
        super.b(savedInstanceState);
    }

    @Override
    public Object load() {
        // The loaded result is whatever Q.a returns for this document.
        return Q.a(l(), document, Q.c(l()));
    }
}

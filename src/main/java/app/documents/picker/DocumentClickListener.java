/*
 * Click handler for one receipt row: reaches the hosting picker activity through the adapter's
 * listener and finishes that activity with the clicked document.
 */
package app.documents.picker;

import android.view.View;

import com.lanretor.tiime.app.documents.picker.ReceiptPickerFragment;
import com.lanretor.tiime.model.Document;

public class DocumentClickListener implements View.OnClickListener {

    public final ReceiptPickerAdapter adapter;
    public final Document document;

    public DocumentClickListener(ReceiptPickerAdapter adapter, Document document) {
        this.adapter = adapter;
        this.document = document;
    }

    @Override
    public void onClick(View v) {
        // Both casts assume the adapter was built with a ReceiptPickerFragment that is attached to
        // a ReceiptPickerFragment.Activity.
        ReceiptPickerFragment.Activity activity =
                (ReceiptPickerFragment.Activity) ((ReceiptPickerFragment) adapter.listener).getActivity();
        activity.finishWithDocument(document);
    }
}

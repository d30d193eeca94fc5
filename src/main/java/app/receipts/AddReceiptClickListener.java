/*
 * Opens the document picker for the given fragment. Its result comes back under the
 * "document_picker" tag, where the upload starts.
 */
package app.receipts;

import android.view.View;

public class AddReceiptClickListener implements View.OnClickListener {
    public final ReceiptsFragment fragment;

    public AddReceiptClickListener(ReceiptsFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onClick(View v) {
        new DocumentPickerFragment().showForResult(this.fragment, "document_picker");
    }
}

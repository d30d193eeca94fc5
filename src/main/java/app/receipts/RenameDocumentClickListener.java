/*
 * Click handler for the rename dialog's OK button. An empty name sets an error on the field and
 * focuses it, and the dialog stays open. Otherwise it starts a rename CallFragment with a progress
 * message, targeted at the dialog under TARGET_UPDATE, and the dialog handles the result in
 * onLoaderResult.
 */
package app.receipts;

import android.text.TextUtils;
import android.view.View;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Document;

import app.api.ApiClients;
import app.loader.CallFragment;

public class RenameDocumentClickListener implements View.OnClickListener {
    public final RenameDocumentDialogFragment dialog;

    public RenameDocumentClickListener(RenameDocumentDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = RenameDocumentDialogFragment.getNameInput(dialog).getText().toString();
        if (TextUtils.isEmpty(name)) {
            RenameDocumentDialogFragment.getNameInput(dialog).setError(dialog.getString(R.string.invalid_field_format));
            RenameDocumentDialogFragment.getNameInput(dialog).requestFocus();
        } else {
            Document document = dialog.getArguments().getParcelable("document");
            CallFragment.newInstance(ApiClients.getApiService(dialog.getContext())
                    .renameReceipt(document.getHandle(), name), dialog.getString(R.string.update_progress))
                    .showAsTarget(dialog, RenameDocumentDialogFragment.TARGET_UPDATE);
        }
    }
}

/*
 * Dialog for renaming the document passed in the "document" argument. onCreateDialog builds an
 * AlertDialog with a name field, filled in on first creation, and shows the keyboard. onShow then
 * gives the OK button a RenameDocumentClickListener, so a press validates the name and starts the
 * rename instead of closing the dialog. onLoaderResult either reports the changed document through
 * ReceiptsLoader and dismisses, or shows an error and leaves the dialog open.
 */
package app.receipts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.loader.CallFragment;
import app.loader.Result;
import app.loader.ResultDialogFragment;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Document;

import java.math.BigDecimal;

public class RenameDocumentDialogFragment
	extends ResultDialogFragment<BigDecimal>
	implements DialogInterface.OnShowListener, CallFragment.CallResultListener<Document> {
    static final String TARGET_UPDATE = "update_document";

	public EditText nameInput;
	
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		View layout = LayoutInflater
						.from(getContext())
						.inflate(R.layout.document_rename_dialog, null);
		nameInput = (EditText) layout.findViewById(R.id.name);
		
		// The field is filled only on first creation, so text restored after a recreation is not
		// overwritten.
		if (savedInstanceState == null) {
            Document document = getArguments().getParcelable("document");
            nameInput.setText(document.getName());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(
                getContext(), R.style.AppTheme_Dialog);
		builder.setTitle(R.string.rename_document);
        builder.setView(layout);
		// No listener is given here because a default button handler would close the dialog before
		// validation; onShow attaches the real handler.
		builder.setPositiveButton(android.R.string.ok, null);
		builder.setNegativeButton(android.R.string.cancel, null);
		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(this);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}

	@Override
	public void onLoaderResult(Fragment fragment, Object result) {
		Result<Document> callResult = (Result<Document>) result;
		// Only TARGET_UPDATE is handled; results with any other tag are ignored.
		switch (fragment.getTag()) {
			case TARGET_UPDATE:
				try {
					Document document = callResult.get();
					ReceiptsLoader.sendReceiptChanged(getContext(), document);
					dismiss();
				} catch (Exception e) {
					CoroutineHelper.showError(getActivity(), e, R.string.update_error);
				}
		}
	}

	public static EditText getNameInput(RenameDocumentDialogFragment fragment) {
		return fragment.nameInput;
	}

	@Override
	public void onShow(final DialogInterface dialog) {
		// The positive button is only available once the dialog is shown, so the listener is
		// attached here rather than in onCreateDialog.
		Button okButton = ((AlertDialog) dialog)
						.getButton(DialogInterface.BUTTON_POSITIVE);
		okButton.setOnClickListener(new RenameDocumentClickListener(this));
	}
}

package app.receipts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.loader.CallFragment;
import app.loader.Result;
import app.loader.ResultDialogFragment;

import b.B.Q;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Document;

import java.math.BigDecimal;

/**
 * Rename dialog for the Document passed in arguments under "document".
 */
public class RenameDocumentDialogFragment
	extends ResultDialogFragment<BigDecimal>
	implements DialogInterface.OnShowListener, CallFragment.CallResultListener {
    /**
     * Shared with RenameDocumentClickListener; it must match the case in onLoaderResult.
     */
    static final String TARGET_UPDATE = "update_document";

	public EditText nameInput;
	
	@Override
	public Dialog g(final Bundle savedInstanceState) {
		View layout = LayoutInflater
						.from(l())
						.inflate(R.layout.document_rename_dialog, null);
		nameInput = (EditText) layout.findViewById(R.id.name);
		
		// The input is prefilled only on first creation, so text typed before recreation is kept.
		if (savedInstanceState == null) {
            Document document = h.getParcelable("document");
            nameInput.setText(document.getName());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(
                l(), R.style.AppTheme_Dialog);
		builder.a(R.string.rename_document);
        AlertController.AlertParams params = builder.a;
        params.z = layout;
        params.y = 0;
        params.E = false;
		// Both buttons start without listeners. onShow replaces the OK handler so an invalid name
		// keeps the dialog open.
		builder.c(android.R.string.ok, null);
		builder.a(android.R.string.cancel, null);
		AlertDialog dialog = builder.a();
		dialog.setOnShowListener(this);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}

	@Override
	public void onLoaderResult(Fragment fragment, Object result) {
		// Every result arriving here is treated as a Document call result.
		Result<Document> callResult = (Result<Document>) result;
		switch (fragment.getTag()) {
			case TARGET_UPDATE:
				try {
					Document document = callResult.get();
					DocumentsLoader.notifyDocumentChanged(l(), document);
					// The dialog closes only after a successful rename. On error it stays open
					// with the typed name.
					a(false, false);
				} catch (Exception e) {
					Q.a(h(), e, Integer.valueOf(R.string.update_error));
				}
		}
	}

	public static EditText getNameInput(RenameDocumentDialogFragment fragment) {
		return fragment.nameInput;
	}

	@Override
	public void onShow(final DialogInterface dialog) {
		// The dialog's buttons are only fetched once it is shown, which is why this runs in
		// onShow.
		Button okButton = ((AlertDialog) dialog)
						.a(DialogInterface.BUTTON_POSITIVE);
		okButton.setOnClickListener(new RenameDocumentClickListener(this));
	}
}

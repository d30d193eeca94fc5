package com.lanretor.tiime.app.documents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import b.B.Q;
import b.c.a.o;
import b.o.a.h_2;

import com.async.progress.ProgressTaskDialog;
import com.cubber.tiimeexpress.R;
import app.api.ApiClients;
import com.lanretor.tiime.app.banking.picker.TransactionPickerFragment;
import app.banking.ui.TransactionsLoader;
import app.loader.ConfirmDialogFragment;
import app.loader.Result;
import app.loader.ResultDialogFragment;
import com.lanretor.tiime.app.receipts.DocumentImageCallback;
import app.receipts.ReceiptsLoader;
import com.lanretor.tiime.app.receipts.RenameDocumentFragment;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Transaction;

import java.util.HashMap;

/**
 * Full-screen view of one image document, with linking, renaming and deleting.
 */
public class ImageDocumentFragment extends h_2
		implements ResultDialogFragment.TargetResultListener<Object> {

	private static final String ARG_DOCUMENT = "document";

	public Document document;

	@Override
	public void onResult(h_2 targetFragment, Object result) {
		// Dispatches on the tag each dialog was started with; tags must match those passed to run
		// and showForResult.
		switch (targetFragment.y_2) {
			case "link_document": {
				try {
					Document document = ((Result<Document>) result).get();
					ReceiptsLoader.sendReceiptChanged(l(), document);
					// Refreshes the changed transaction as well, but only when the returned
					// document is not null.
					if (document != null) {
						TransactionsLoader.notifyTransactionChanged(l(), document.getTransaction());
					}
				} catch (Exception e) {
					Q.a(this, e, R.string.upload_error);
				}
				break;
			}
			case "delete_document_confirm": {
				// True only when the user accepted the confirm dialog.
				if ((Boolean) result) {
					ProgressTaskDialog.run(this, R.string.delete_progress, ApiClients.getApiService(l())
							.deleteDocument(document.getHandle()), this, "delete_document");
				}
				break;
			}
			case "delete_document": {
				try {
					((Result) result).get();
					ReceiptsLoader.sendReceiptsChanged(l());
					// Closes the screen before the toast, which uses l() and so runs while the
					// fragment is still attached.
					h().finish();
					Toast.makeText(l(), R.string.document_deleted, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Q.a(this, e, R.string.delete_error);
				}
				break;
			}
		}
	}

	public static final class Activity extends o {

		public static Intent createIntent(Context context, Document document) {
			Intent intent = new Intent(context, Activity.class);
			intent.putExtra(ARG_DOCUMENT, document);
			return intent;
		}

		@Override
		public void a(Toolbar toolbar) {
			super.a(toolbar);
			b.c.a.a_2 actionBar = k();
			if (actionBar != null) {
				actionBar.d(true);
				actionBar.c(true);
				actionBar.e(false);
				actionBar.b(R.drawable.ic_close_24dp);
			}
		}

		@Override
		public boolean m() {
			finish();
			return true;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Only on a first creation; after recreation the framework restores the fragment.
			if (savedInstanceState == null) {
				h_2 fragment = new ImageDocumentFragment();
				fragment.f(getIntent().getExtras());
				b.o.a.E transaction = g().a();
				transaction.a(android.R.id.content, fragment);
				transaction.a();
			}
		}

	}

	@Override
	public void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
		c(true);

		Bundle args = savedInstanceState != null ? savedInstanceState : h;
		// Throws if neither the saved state nor the arguments hold a document.
		document = args.getParcelable(ARG_DOCUMENT);

		HashMap<String, Object> params = new HashMap<>();
		params.put("handle", document.getHandle());
		// Records a view event keyed by the document handle.
		Q.a(l(), "Documents", "Voir document", params);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.document_fragment, container, false);
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		Toolbar toolbar = view.findViewById(R.id.toolbar);
		((Activity) h()).a(toolbar);

		ContentLoadingProgressBar progressBar = view.findViewById(android.R.id.progress);
		// Shows the progress bar until the image callback replaces it.
		progressBar.b();
		ImageView imageView = view.findViewById(R.id.document);
		c.d.a.a.h_2 target = new c.d.a.a.h_2(imageView);
		ApiClients.getPicasso(l()).a(ApiClients.getDocumentUrl(document))
				.a(imageView, new DocumentImageCallback(this, progressBar, target, imageView));
	}

	@Override
	public void a(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.image_document, menu);
	}

	@Override
	public boolean b(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_link: {
				// Request code 0 is what a() checks for to recognise the picked transaction.
				a(TransactionPickerFragment.Activity.createIntent(l()), 0, null);
				return true;
			}
			case R.id.menu_rename: {
				RenameDocumentFragment renameFragment = new RenameDocumentFragment();
				Bundle args = new Bundle();
				args.putParcelable("document", document);
				renameFragment.f(args);
				// The rename dialog gets its own copy of the document under the same "document"
				// key.
				renameFragment.a(s_2, "rename_document");
				return true;
			}
			case R.id.menu_delete: {
				ConfirmDialogFragment.newInstance(
						a(R.string.delete_document_confirm),
						a(R.string.uncancellable_operation),
						a(R.string.delete), a(android.R.string.cancel))
						.showForResult(this, "delete_document_confirm");
				return true;
			}
		}
		return false;
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		// A transaction was picked: link the document to it
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			Transaction transaction = data
					.getParcelableExtra("transaction");
			ProgressTaskDialog.run(this, R.string.link_progress, ApiClients.getApiService(l())
					.linkDocument(document.getHandle(), transaction.getId()), this, "link_document");
		}
	}

	@Override
	public void d(Bundle outState) {
		outState.putParcelable(ARG_DOCUMENT, document);
	}

}

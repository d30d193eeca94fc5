/*
 * Shows a single document image with pinch zoom and pan, in a full-screen nested Activity that
 * forwards its intent extras as arguments. The document comes from those arguments or saved state,
 * and onCreate records a tracking event carrying its handle. The menu links the document to a
 * transaction picked on another screen, renames it in a dialog, or deletes it after confirmation.
 * The confirmation answer and the link and delete requests all come back through onResult, keyed
 * by tag, which refreshes receipts and the linked transaction, or closes the screen after a
 * delete.
 */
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import app.api.ApiClients;
import com.lanretor.tiime.app.banking.picker.TransactionPickerFragment;
import app.banking.ui.TransactionsLoader;
import app.loader.ConfirmDialogFragment;
import app.loader.Result;
import app.loader.ResultDialogFragment;
import app.receipts.ImageLoadCallback;
import app.receipts.ReceiptsLoader;
import app.receipts.RenameDocumentDialogFragment;
import app.text.TextHelper;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Transaction;

import java.util.HashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDocumentFragment extends Fragment
		implements ResultDialogFragment.TargetResultListener<Object> {

	/**
	 * Used for the intent extra, the fragment argument and saved state alike.
	 */
	private static final String ARG_DOCUMENT = "document";

	public Document document;

	@Override
	public void onResult(Fragment targetFragment, Object result) {
		switch (targetFragment.getTag()) {
			// Tag given when the link request is started in onActivityResult.
			case "link_document": {
				try {
					Document document = ((Result<Document>) result).get();
					// The receipt change is sent even when the returned document is null; only the
					// transaction notification needs it.
					ReceiptsLoader.sendReceiptChanged(getContext(), document);
					if (document != null) {
						TransactionsLoader.notifyTransactionChanged(getContext(), document.getTransaction());
					}
				} catch (Exception e) {
					CoroutineHelper.showError(this, e, R.string.upload_error);
				}
				break;
			}
			case "delete_document_confirm": {
				// The confirmation dialog returns a Boolean; only true starts the delete.
				if ((Boolean) result) {
					// Deletes by handle; the outcome returns to this method under
					// "delete_document".
					TextHelper.applyStringResource(this, R.string.delete_progress, ApiClients.getApiService(getContext())
							.deleteDocument(document.getHandle()), this, "delete_document");
				}
				break;
			}
			case "delete_document": {
				try {
					((Result) result).get();
					ReceiptsLoader.sendReceiptsChanged(getContext());
					// Receipts are refreshed before closing, and finish() returns immediately, so
					// the context is still usable for the toast.
					getActivity().finish();
					Toast.makeText(getContext(), R.string.document_deleted, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					CoroutineHelper.showError(this, e, R.string.delete_error);
				}
				break;
			}
		}
	}

	public static final class Activity extends AppCompatActivity {

		public static Intent createIntent(Context context, Document document) {
			Intent intent = new Intent(context, Activity.class);
			intent.putExtra(ARG_DOCUMENT, document);
			return intent;
		}

		@Override
		public void setSupportActionBar(Toolbar toolbar) {
			super.setSupportActionBar(toolbar);
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeButtonEnabled(true);
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setHomeAsUpIndicator(R.drawable.ic_close_24dp);
			}
		}

		@Override
		public boolean onSupportNavigateUp() {
			// Up simply closes this screen, returning to whatever opened it.
			finish();
			return true;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// On recreation the restored fragment already exists, so it is added only on first
			// creation.
			if (savedInstanceState == null) {
				Fragment fragment = new ImageDocumentFragment();
				fragment.setArguments(getIntent().getExtras());
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(android.R.id.content, fragment);
				transaction.commit();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Saved state wins because onSaveInstanceState stores the document under the same key.
		Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
		document = args.getParcelable(ARG_DOCUMENT);

		HashMap<String, Object> params = new HashMap<>();
		params.put("handle", document.getHandle());
		// Records a "Documents" event with the document's handle as a parameter.
		CoroutineHelper.trackEvent(getContext(), "Documents", "Voir document", params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.document_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Toolbar toolbar = view.findViewById(R.id.toolbar);
		((Activity) getActivity()).setSupportActionBar(toolbar);

		ContentLoadingProgressBar progressBar = view.findViewById(android.R.id.progress);
		// The progress bar is shown before loading starts, and it, the zoom attacher and the image
		// view go to ImageLoadCallback.
		progressBar.show();
		ImageView imageView = view.findViewById(R.id.document);
		// The attacher adds zoom and pan gestures to the image view.
		PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
		ApiClients.getPicasso(getContext()).load(ApiClients.getDocumentUrl(document))
				.into(imageView, new ImageLoadCallback(this, progressBar, attacher, imageView));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.image_document, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_link: {
				// Request code 0 is the one onActivityResult checks.
				startActivityForResult(TransactionPickerFragment.Activity.createIntent(getContext()), 0, null);
				return true;
			}
			case R.id.menu_rename: {
				RenameDocumentDialogFragment renameFragment = new RenameDocumentDialogFragment();
				Bundle args = new Bundle();
				// The literal "document" is the same key as ARG_DOCUMENT.
				args.putParcelable("document", document);
				renameFragment.setArguments(args);
				renameFragment.show(getFragmentManager(), "rename_document");
				return true;
			}
			case R.id.menu_delete: {
				// showForResult with this tag routes the user's answer back to onResult.
				ConfirmDialogFragment.newInstance(
						getString(R.string.delete_document_confirm),
						getString(R.string.uncancellable_operation),
						getString(R.string.delete), getString(android.R.string.cancel))
						.showForResult(this, "delete_document_confirm");
				return true;
			}
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A transaction was picked: link the document to it
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			Transaction transaction = data
					.getParcelableExtra("transaction");
			TextHelper.applyStringResource(this, R.string.link_progress, ApiClients.getApiService(getContext())
					.linkDocument(document.getHandle(), transaction.getId()), this, "link_document");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Restored in onCreate, which prefers saved state over arguments.
		outState.putParcelable(ARG_DOCUMENT, document);
	}

}

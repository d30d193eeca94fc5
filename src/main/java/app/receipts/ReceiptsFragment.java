/*
 * Screen listing the user's receipts, with search, pull-to-refresh, upload, open, link, rename and
 * delete. Data flows from a ReceiptsLoader with id 0 through loaderCallbacks into the adapter.
 * Dialogs and background calls report back through onResult, keyed by the tag they were shown
 * under. Successful changes are broadcast so the loader reloads or patches its list. Linking goes
 * through a transaction picker activity whose answer arrives in onActivityResult with request code
 * 0.
 */
package app.receipts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiClients;
import app.banking.ui.TransactionsLoader;
import app.gson.converter.ContentUriRequestBody;
import app.loader.Result;
import app.loader.ResultDialogFragment;
import app.sections.SectionedListAdapter;
import app.text.TextHelper;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.google.android.material.snackbar.Snackbar;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.documents.ImageDocumentFragment;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Transaction;

import okhttp3.MultipartBody;

import retrofit2.Call;

import java.io.File;
import java.util.HashMap;

public class ReceiptsFragment extends Fragment
	implements ReceiptAdapter.Listener,
	           SwipeRefreshLayout.OnRefreshListener,
	           ResultDialogFragment.TargetResultListener<Object>,
	           SearchView.OnQueryTextListener
{

	public ReceiptAdapter adapter;
	public SwipeRefreshLayout refreshLayout;
	/**
	 * Current search query. The loader copies it when created, so a new value reaches the API only
	 * after a restart.
	 */
	public String searchQuery;
	public final ReceiptsLoader.LoaderCallbacks loaderCallbacks = new ReceiptsLoaderCallbacks(this);

	/**
	 * Static accessors that ReceiptsLoaderCallbacks uses to reach this fragment's state.
	 */
	public static String getSearchQuery(ReceiptsFragment fragment)
	{
		return fragment.searchQuery;
	}

	public static SwipeRefreshLayout getRefreshLayout(ReceiptsFragment fragment)
	{
		return fragment.refreshLayout;
	}

	public static ReceiptAdapter getAdapter(ReceiptsFragment fragment)
	{
		return fragment.adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.receipts_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		final Toolbar toolbar = view.findViewById(R.id.toolbar);
		((MainActivity)getActivity()).setupDrawerToggle(toolbar);
		toolbar.setTitle(R.string.receipts);

		final RecyclerView list = view.findViewById(R.id.receipts);
		list.setHasFixedSize(true);
		list.setLayoutManager(new LinearLayoutManager(getContext()));

		adapter = new ReceiptAdapter(this);
		list.setAdapter(new SectionedListAdapter<>(adapter));

		refreshLayout = view.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);

		view.findViewById(R.id.fab).setOnClickListener(new AddReceiptClickListener(this));
		CoroutineHelper.bindAdapter(view, adapter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.search, menu);
		CoroutineHelper.setupSearch(menu, searchQuery, this);
	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		// Returning false leaves typing to the search view. Only a submitted query reloads the
		// list.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query)
	{
		searchQuery = query;
		// Uses restartLoader, not initLoader, so onCreateLoader runs again and the new query
		// reaches the API.
		LoaderManager.getInstance(this).restartLoader(0, null, loaderCallbacks);
		return true;
	}

	@Override
	public void onRefresh()
	{
		// The spinner stays on until the loader callbacks report success or error.
		refreshLayout.setRefreshing(true);
		final Loader loader = LoaderManager.getInstance(this).getLoader(0);
		// Marks the content changed so the loader fetches again. If no loader exists yet, only the
		// spinner is shown.
		if(loader != null) loader.onContentChanged();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// initLoader reuses an existing loader across restarts instead of creating a new one.
		LoaderManager.getInstance(this)
			.initLoader(0, null, loaderCallbacks);

		// Ouvrir dialogue upload
		final Bundle args = getArguments();
		if(args != null && args.getBoolean("param_show_picker"))
		{
			new DocumentPickerFragment().showForResult(this, "document_picker");
			// Cleared so the picker opens once, not on every later onStart.
			args.putBoolean("param_show_picker", false);
		}
	}

	public void openDocument(Document document)
	{
		// Images open in the in-app viewer. Other types, or a null mime type, are downloaded first
		// and handed to another app under "download_document".
		if(document.getMimetype() != null && document.getMimetype().startsWith("image/"))
		{

			startActivity(ImageDocumentFragment.Activity.createIntent(getContext(), document));
		}
		else
		{
			AttachmentDownloadFragment.newInstance(document)
									   .showForResult(this, "download_document");
		}
	}

	@Override
	public void onResult(Fragment fragment, Object result)
	{
		// Each failing case breaks out of the switch with error and errorResId set. Successful
		// paths return early, so only failures reach showError.
		final Exception error;
		int errorResId;

		switch (fragment.getTag())
		{
			case "download_document":
				errorResId = R.string.download_error;
				try
				{
					final File file = (File)((Result)result).get();
					final Document document = ((AttachmentDownloadFragment)fragment).document;
					// When no app can open the file, a snackbar says so instead of an error.
					if(!CoroutineHelper.openFile(getContext(), file, document.getMimetype()))
					{
						Snackbar.make(getView(), R.string.no_compatible_app, Snackbar.LENGTH_LONG)
								.show();
					}
				}
				catch(Exception e)
				{
					error = e;
					break;
				}
				return;

			case "document_picker":
				// The picked content uri is sent as the multipart "attachment" part under its
				// display name. The call's outcome returns as "upload_document".
				final Uri contentUri = ((Intent)result).getData();

				// Upload
				final ContentUriRequestBody requestBody = new ContentUriRequestBody(getContext().getContentResolver(), contentUri);
				final MultipartBody.Part fileMultipart = MultipartBody.Part.createFormData("attachment", requestBody.displayName, requestBody);
				TextHelper.applyStringResource(this, R.string.upload_progress, ApiClients.getApiService(getContext()).uploadReceipt(fileMultipart), this, "upload_document");
				return;

			case "upload_document":
				errorResId = R.string.upload_error;
				try
				{
					final Document doc = (Document)((Result)result).get();
					// A full reload is broadcast because the new document is not yet in the cached
					// list.
					ReceiptsLoader.sendReceiptsChanged(getContext());
					final HashMap<String, Object> params = new HashMap<>();
					params.put("documents", doc.getHandle());
					CoroutineHelper.trackEvent(getContext(), "Documents", "Telecharger document", params);
				}
				catch(Exception e)
				{
					error = e;
					break;
				}
				return;

			case "link_document":
				errorResId = R.string.upload_error;
				try
				{
					final Document document = (Document)((Result)result).get();
					// A single-receipt broadcast patches the cached list. The transaction loaders
					// are also notified of the transaction the document now belongs to.
					ReceiptsLoader.sendReceiptChanged(getContext(), document);
					if(document != null)
					{
						TransactionsLoader.notifyTransactionChanged(getContext(), document.getTransaction());
					}
				}
				catch(Exception e)
				{
					error = e;
					break;
				}
				return;

			case "delete_document_confirm":
				// The confirm dialog reports a Boolean. The document comes from the arguments
				// DeleteClickListener stored under "receipt".
				if((Boolean)result)
				{
					final Document document = fragment.getArguments().getParcelable("receipt");
					final Call call = ApiClients.getApiService(getContext())
							.deleteDocument(document.getHandle());
					TextHelper.applyStringResource(this, R.string.delete_progress, call, this, "delete_document");
				}
				return;

			case "delete_document":
				errorResId = R.string.delete_error;
				try
				{
					final Result result1 = (Result)result;
					// If get() throws, the catch records the error and the switch breaks to
					// showError.
					result1.get();
					ReceiptsLoader.sendReceiptsChanged(getContext());
					Snackbar.make(getView(), R.string.document_deleted, Snackbar.LENGTH_SHORT)
							.show();
					return;
				}
				catch(Exception e)
				{
					error = e;
				}
				break;

			default:
				return;
		}

		CoroutineHelper.showError(this, error, errorResId);
	}

	public void showRenameDialog(Document document)
	{
		final RenameDocumentDialogFragment renameDialog = new RenameDocumentDialogFragment();
		final Bundle args = new Bundle();
		args.putParcelable("document", document);
		renameDialog.setArguments(args);
		// The rename dialog is shown directly, not through showForResult, so its outcome does not
		// come back through onResult.
		renameDialog.show(getFragmentManager(), "rename_document");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Choix d'une transaction à associer à un document
		if(requestCode == 0 && resultCode == Activity.RESULT_OK)
		{
			final Transaction transaction = data.getParcelableExtra("transaction");
			final Document document = data.getParcelableExtra("document");

			// The link call's outcome returns under "link_document".
			TextHelper.applyStringResource(this, R.string.link_progress,
										   ApiClients.getApiService(getContext())
													 .linkDocument(document.getHandle(), transaction.getId()),
												this, "link_document");
		}
	}
}

/*
 * Screen that lists personal expenses in a refreshable, searchable list backed by loader 0. The
 * same loader id is used to start loading in onStart, to mark the content changed on
 * pull-to-refresh, and to restart with a new query on search submit. The add button and card taps
 * open the expense editor. onResult receives the outcome of child dialogs, told apart by tag: a
 * picked document is linked or uploaded through a CallFragment, and the outcome of an upload or a
 * delete is announced by local broadcast. That broadcast makes the loader's receiver patch or
 * reload the list.
 */
package app.personals;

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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import shared.util.CoroutineHelper;

import app.api.ApiClients;
import app.gson.converter.ContentUriRequestBody;
import app.loader.CallFragment;
import app.loader.Result;
import app.loader.ResultDialogFragment;
import app.receipts.ReceiptsLoader;
import app.sections.SectionedListAdapter;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.personals.PersonalFragment;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Transaction;

import okhttp3.MultipartBody;

import retrofit2.Call;

public class PersonalsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        PersonalsAdapter.PersonalsAdapterListener, SearchView.OnQueryTextListener, ResultDialogFragment.TargetResultListener<Object> {

    public SwipeRefreshLayout refreshLayout;
    public PersonalsAdapter adapter;

    public String query;

    /**
     * Built once with the fragment, so each initLoader and restartLoader call passes the same
     * callbacks object.
     */
    public final PersonalsLoader.Base loaderCallbacks = new PersonalsLoaderCallbacks(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.personals_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called and the search action to appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setupDrawerToggle(toolbar);
        toolbar.setTitle(R.string.personals);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        RecyclerView list = view.findViewById(R.id.personals);
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new PersonalsAdapter(this);
        list.setAdapter(new SectionedListAdapter<>(adapter));

        view.findViewById(R.id.fab).setOnClickListener(new FabClickListener(this));

        CoroutineHelper.bindAdapter(view, adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        // Hands over the last submitted query together with this fragment, which implements the
        // query-text callbacks.
        CoroutineHelper.setupSearch(menu, query, this);
    }

    @Override
    public void onStart() {
        // marks the lifecycle call as handled
        super.onStart();
        // initLoader reuses an existing loader 0 if there is one, so repeated starts do not
        // discard loaded data.
        LoaderManager.getInstance(this).initLoader(0, null, loaderCallbacks);

        // Sent from the dashboard's add menu: opens the new expense editor, as the add button does.
        Bundle args = getArguments();
        // The flag is read from the fragment's own arguments and is absent unless a caller set it.
        if (args != null && args.getBoolean("param_show_picker")) {
            startActivity(PersonalFragment.Activity.createIntent(getContext()));
            // Cleared so the editor opens only once, not on every later onStart.
            args.putBoolean("param_show_picker", false);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on by hand because the same method may run for reasons other than
        // a swipe.
        refreshLayout.setRefreshing(true);
        Loader loader = LoaderManager.getInstance(this).getLoader(0);
        if (loader != null) {
            // Marking the content changed makes a started loader reload; if loader 0 was never
            // created, nothing happens.
            loader.onContentChanged();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.query = query;
        // Restarting rather than re-initialising discards the old loader, so the new query takes
        // effect on the next load.
        LoaderManager.getInstance(this).restartLoader(0, null, loaderCallbacks);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone never reloads; only a submitted query does.
        return false;
    }

    @Override
    public void onResult(Fragment target, Object result) {
        // Results from any other tag fall through and are ignored.
        switch (target.getTag()) {
            case "document_picker":
                Transaction personal = target.getArguments().getParcelable("transaction");
                Uri document = ((Intent) result).getData();
                Call loader;
                String title;
                // A URI with this custom scheme names an existing receipt by its last path
                // segment, which is linked to the expense rather than uploaded.
                if (document.getScheme().equals("tiime")) {
                    String path = document.getLastPathSegment();
                    loader = ApiClients.getApiService(getContext()).attachReceiptTransaction(path, personal.getId());
                    // Linking runs without a progress title, while an upload shows
                    // upload_progress.
                    title = null;
                } else {
                    // Any other URI is streamed from the content resolver as a multipart form part
                    // named attachment, using the file's display name.
                    ContentUriRequestBody body = new ContentUriRequestBody(
                            getContext().getContentResolver(), document);
                    MultipartBody.Part part =
                            MultipartBody.Part.createFormData("attachment", body.displayName, body);
                    loader = ApiClients.getApiService(getContext())
                            .uploadAttachment(personal.getId(), part);
                    title = getString(R.string.upload_progress);
                }
                CallFragment fragment = CallFragment.newInstance(loader, title);
                Bundle args = new Bundle();
                // The expense rides along in the CallFragment's arguments so the add_document
                // branch can read it back when only a document is returned.
                args.putParcelable("transaction", personal);
                fragment.setArguments(args);
                fragment.show(this, "add_document");
                break;
            case "add_document":
                try {
                    // get throws the call's failure, which lands in the catch and is shown with
                    // upload_error.
                    Result<?> uploaded = (Result<?>) result;
                    Object value = uploaded.get();
                    // A link answers with the document, an upload with the whole transaction.
                    Transaction transaction = value instanceof Document ? target.getArguments().getParcelable("transaction") : (Transaction) value;
                    if (value instanceof Document) {
                        // The returned document is set on the copy taken from the arguments before
                        // that copy is broadcast.
                        transaction.setAttachment((Document) value);
                    }
                    // The single-change broadcast lets the receiver replace this one entry in
                    // place; the receipts list is told to reload as well.
                    PersonalsLoader.sendChangedBroadcast(getContext(), transaction);
                    ReceiptsLoader.sendReceiptsChanged(getContext());
                } catch (Exception e) {
                    CoroutineHelper.showError(this, e, R.string.upload_error);
                }
                break;
            case "delete_personal":
                try {
                    Result<Object> deleted = (Result<Object>) result;
                    deleted.get();
                    // After a delete the bulk action is sent, so the whole list reloads instead of
                    // an entry being patched.
                    Intent intent = new Intent("com.cubber.tiimeexpress.PERSONALS_CHANGED");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                } catch (Exception e) {
                    CoroutineHelper.showError(this, e, R.string.delete_error);
                }
                break;
        }
    }

    /**
     * A card tap opens the editor of that personal expense.
     */
    @Override
    public void onTransactionClick(Transaction transaction) {
        startActivity(PersonalFragment.Activity.createIntent(getContext(), transaction));
    }

    /**
     * Static accessors that expose the fragment's adapter, refresh layout and query to code
     * outside this class.
     */
    public static PersonalsAdapter getAdapter(PersonalsFragment fragment) {
        return fragment.adapter;
    }

    public static SwipeRefreshLayout getRefreshLayout(PersonalsFragment fragment) {
        return fragment.refreshLayout;
    }

    public static String getQuery(PersonalsFragment fragment) {
        return fragment.query;
    }
}

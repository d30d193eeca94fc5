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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.B.Q;
import b.o.a.h_2;

import app.api.ApiClients;
import app.gson.converter.ContentUriRequestBody;
import app.loader.CallFragment;
import app.loader.Result;
import app.loader.ResultDialogFragment;
import app.receipts.ReceiptsLoader;
import app.widget.adapter.WrapperAdapter;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.model.Transaction;

import g.I;

/**
 * Lists personal transactions, refreshes them by swipe or search, and handles results of attach,
 * upload and delete dialogs.
 */
public class PersonalsFragment extends h_2 implements SwipeRefreshLayout.b_2,
        PersonalsAdapter.PersonalsAdapterListener, SearchView.c_2, ResultDialogFragment.TargetResultListener<Object> {

    public SwipeRefreshLayout refreshLayout;
    public PersonalsAdapter adapter;

    public String query;

    /**
     * One callbacks instance serves every init and restart of loader 0, so results always reach
     * this fragment.
     */
    public final PersonalsLoader.Base loaderCallbacks = new PersonalsLoaderCallbacks(this);

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.personals_fragment, container, false);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Without this the search menu below is never created.
        c(true);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((MainActivity) h()).setupDrawerToggle(toolbar);
        toolbar.setTitle(R.string.personals);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        RecyclerView list = view.findViewById(R.id.personals);
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(l()));

        adapter = new PersonalsAdapter(this);
        // The real adapter is wrapped; the field keeps the inner one so loader callbacks can
        // update it directly.
        list.setAdapter(new WrapperAdapter<>(adapter));

        view.findViewById(R.id.fab).setOnClickListener(new FabClickListener(this));

        Q.a(view, adapter);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        Q.a(menu, query, this);
    }

    @Override
    public void K() {
        // marks the lifecycle call as handled
        F = true;
        // Loader 0 is initialised here, so an existing loader and its cached result are reused
        // rather than refetched.
        b.s.a.a_2.a(this).a(0, null, loaderCallbacks);
    }

    @Override
    public void e() {
        refreshLayout.setRefreshing(true);
        // Refreshing asks the existing loader to reload; if none exists yet the spinner stays on
        // until a later load completes.
        b.s.b.a_2 loader = b.s.a.a_2.a(this).a(0);
        if (loader != null) {
            loader.c();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The query is stored before restarting so the callbacks read the new value when creating
        // the loader.
        this.query = query;
        // Restart, unlike init, discards the old loader so the list is refetched for the new
        // query.
        b.s.a.a_2.a(this).b(0, null, loaderCallbacks);
        // Returning false lets the search view keep its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onResult(h_2 target, Object result) {
        // Dialog results are told apart by the tag they were shown with; unknown tags are ignored.
        switch (target.y_2) {
            case "document_picker":
                Transaction personal = target.h.getParcelable("transaction");
                Uri document = ((Intent) result).getData();
                j.b_2 loader;
                String title;
                // A document URI with the app's own scheme names a document already on the server,
                // so only a link is sent and no progress title is shown; any other URI is read
                // from the content resolver and uploaded as a multipart part.
                if (document.getScheme().equals("tiime")) {
                    String path = document.getLastPathSegment();
                    loader = ApiClients.getApiService(l()).attachDocument(path, personal.getId());
                    title = null;
                } else {
                    ContentUriRequestBody body = new ContentUriRequestBody(
                            l().getContentResolver(), document);
                    I.b_2 part =
                            I.b_2.a("attachment", body.displayName, body);
                    loader = ApiClients.getApiService(l())
                            .uploadAttachment(personal.getId(), part);
                    title = a(R.string.upload_progress);
                }
                CallFragment fragment = CallFragment.newInstance(loader, title);
                Bundle args = new Bundle();
                // The transaction travels with the call fragment so its result can be tied back to
                // the entry.
                args.putParcelable("transaction", personal);
                fragment.f(args);
                // This tag routes the call's result back to the "add_document" case below.
                fragment.show(this, "add_document");
                break;
            case "add_document":
                try {
                    Result<Transaction> uploaded = (Result<Transaction>) result;
                    Transaction transaction = uploaded.get();
                    // Both the personal list and the receipts list are told of the change, since
                    // an attachment affects each.
                    PersonalsLoader.sendChangedBroadcast(l(), transaction);
                    ReceiptsLoader.sendReceiptsChanged(l());
                } catch (Exception e) {
                    Q.a(this, e, R.string.upload_error);
                }
                break;
            case "delete_personal":
                try {
                    Result<Object> deleted = (Result<Object>) result;
                    deleted.get();
                    // A whole-list change reloads every personal rather than patching one entry.
                    Intent intent = new Intent("com.cubber.tiimeexpress.PERSONALS_CHANGED");
                    b.t.a.b_2.a(l()).a(intent);
                } catch (Exception e) {
                    Q.a(this, e, R.string.delete_error);
                }
                break;
        }
    }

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

/*
 * Base screen for a searchable, filterable, paged list of invoice-like items, with subclasses
 * supplying the network calls, intents, editor fragment and status tabs. The current status and
 * search query live in fields that InvoicesLoaderCallbacks reads whenever loader 0 is created. Any
 * change to them therefore goes through reloadInvoices, which restarts that loader, while
 * pull-to-refresh reruns the existing one. Results from dialog fragments come back through
 * onResult, keyed by the target's tag, to open, duplicate, preview or email an invoice.
 */
package app.invoices;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.widget.TextViewCompat;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import app.text.TextHelper;
import app.ui.SortedLoader;
import app.invoice.editor.PrintableFragment;
import com.lanretor.tiime.model.InvoiceBase;
import app.loader.Result;
import app.loader.ResultDialogFragment;
import retrofit2.Call;

import java.io.File;
import java.util.List;
import app.loader.ResultLoader;

public abstract class InvoiceListFragment<TItem extends InvoiceBase, TList> extends Fragment
        implements InvoiceListAdapter.InvoiceAdapterListener<TItem>, SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, ResultDialogFragment.TargetResultListener<Object> {

    /**
     * Arguments key that holds an initial search query, read only in onCreate.
     */
    public static String queryArgKey;

    public String query;
    /**
     * Current status filter, null for the tab with no status. It is saved and restored across
     * recreation.
     */
    public String status;

    public SwipeRefreshLayout refreshLayout;
    public InvoiceListAdapter<TItem> adapter;

    public final SortedLoader.SortedResult<?> loaderCallbacks = new InvoicesLoaderCallbacks(this);

    /**
     * The status is stored as the tab's tag, which StatusTabSelectedListener compares with the
     * fragment's status, and an iconRes of 0 leaves the text without an icon. The status_tab
     * layout's root must be a TextView for the cast to work.
     */
    public static void addStatusTab(TabLayout tabLayout, String status, int titleRes, int iconRes) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setTag(status);
        tab.setCustomView(R.layout.status_tab);

        TextView textView = (TextView) tab.getCustomView();
        textView.setText(titleRes);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(textView, iconRes, 0, 0, 0);

        tabLayout.addTab(tab);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again each time the screen returns to
        // the foreground.
        reloadInvoices();
    }

    public void reloadInvoices() {
        this.refreshLayout.setRefreshing(true);
        // restartLoader discards any existing loader 0 and calls onCreateLoader again, which
        // builds a new list loader from the current status and query. forceLoad alone would keep
        // the old filters, because InvoicesLoader's filter fields are final.
        LoaderManager.getInstance(this).restartLoader(0, getArguments(), this.loaderCallbacks);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The query comes from the arguments only on first creation. After recreation only the
        // status is restored, from onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                this.query = args.getString(queryArgKey);
            }
        }
        if (savedInstanceState != null) {
            this.status = savedInstanceState.getString("status");
        }
    }

    @Override
    public void onRefresh() {
        this.refreshLayout.setRefreshing(true);
        // Reruns the existing loader with the filters it was created with.
        Loader loader = LoaderManager.getInstance(this).getLoader(0);
        if (loader != null) {
            loader.forceLoad();
        }
    }

    @Override
    public void onResult(Fragment target, Object result) {
        // Works in two steps: the target's tag picks a code, then the code picks the action. For
        // example, a target tagged duplicate_invoice gives 1, so the unwrapped item goes to
        // createDuplicateIntent. An unknown tag leaves -1, and the method returns without doing
        // anything.
        byte b = -1;
        String tag = target.getTag();
        // A switch on a String needs a non-null tag.
        switch (tag) {
            case "email_invoice":
                b = (byte) 3;
                break;
            case "duplicate_invoice":
                b = (byte) 1;
                break;
            case "get_full_invoice":
                b = (byte) 0;
                break;
            case "preview_invoice":
                b = (byte) 2;
                break;
            default:
                break;
        }
        switch (b) {
            case (byte) 0:
                try {
                    // Any exception from unwrapping the result or from starting the activity is
                    // shown through showError.
                    startActivity(createEditIntent((InvoiceBase) ((Result) result).get()));
                    return;
                } catch (Exception e) {
                    CoroutineHelper.showError(this, e, null);
                    return;
                }
            case (byte) 1:
                try {
                    startActivity(createDuplicateIntent((TItem) ((Result) result).get()));
                    return;
                } catch (Exception e2) {
                    CoroutineHelper.showError(this, e2, null);
                    return;
                }
            case (byte) 2:
                try {
                    File file = (File) ((Result) result).get();
                    // When openFile returns false, a snackbar tells the user that no compatible
                    // app was found.
                    if (!CoroutineHelper.openFile(getContext(), file, "application/pdf")) {
                        Snackbar.make(getView(), R.string.no_compatible_app, Snackbar.LENGTH_LONG).show();
                    }
                    return;
                } catch (Exception e3) {
                    CoroutineHelper.showError(this, e3, R.string.download_error);
                    return;
                }
            case (byte) 3:
                String email;

                try {
                    File file = (File) ((Result) result).get();
                    // The invoice comes from the target, which must be a PrintableFragment, while
                    // the file comes from the result.
                    InvoiceBase invoice = ((PrintableFragment) target).invoice;

                    // When there is no client the email address is null, and it is still passed
                    // on.
                    email = invoice.getClient() != null ? invoice.getClient().getEmail() : null;

                    CoroutineHelper.sendEmail(getContext(), file, email, invoice.getMailSubject(), invoice.getMailBody());
                    CoroutineHelper.logInvoiceSent(getContext(), invoice.getId(), invoice.getMailSubject(), invoice.getMailBody(), email);
                    return;
                } catch (Exception e5) {
                    CoroutineHelper.showError(this, e5, R.string.download_error);
                    return;
                }
            default:
                return;
        }
    }

    public static String getStatus(InvoiceListFragment fragment) {
        return fragment.status;
    }

    public static String setStatus(InvoiceListFragment fragment, String status) {
        fragment.status = status;
        return status;
    }

    public static String getQuery(InvoiceListFragment fragment) {
        return fragment.query;
    }

    public static SwipeRefreshLayout getRefreshLayout(InvoiceListFragment fragment) {
        return fragment.refreshLayout;
    }

    public static InvoiceListAdapter getAdapter(InvoiceListFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        CoroutineHelper.setupSearch(menu, this.query, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() == R.id.search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // refreshLayout must be set here, before onResume calls reloadInvoices, which uses it.
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        this.refreshLayout.setOnRefreshListener(this);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.status);
        if (tabLayout != null) {
            addStatusTabs(tabLayout);
            tabLayout.addOnTabSelectedListener(new StatusTabSelectedListener(this));
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.invoices);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        this.adapter = createAdapter();
        recyclerView.setAdapter(this.adapter);
        // The scroll listener's onLoadMore asks loader 0 for its remaining items.
        recyclerView.addOnScrollListener(new InvoicesScrollListener(this, layoutManager, this.adapter));
        CoroutineHelper.bindAdapter(view, this.adapter);
    }

    public InvoiceListAdapter<TItem> createAdapter() {
        return new InvoiceListAdapter<>(this);
    }

    public void openInvoice(TItem invoice) {
        // The detail call's result comes back through onResult under the get_full_invoice tag,
        // which starts the edit intent built by createEditIntent.
        TextHelper.applyStringResource(this, R.string.opening_progress, createDetailLoader(invoice.getId()), this, "get_full_invoice");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("status", this.status);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A submitted query replaces the old one and restarts the loader, while typing alone
        // triggers nothing.
        this.query = query;
        reloadInvoices();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }

    public abstract Call<? extends InvoiceBase> createDetailLoader(long id);

    /**
     * Builds the list loader used as loader 0 for the given status and query.
     */
    public abstract SortedLoader<TList, TItem> createListLoader(Bundle bundle, String status, String query);

    public abstract PrintableFragment createEditorFragment(TItem item);

    public abstract Call<TItem> createItemLoader(TItem item);

    /**
     * Pulls the item list out of a loaded result for the adapter.
     */
    public abstract List<TItem> extractItems(TList list);

    public abstract String getSearchType();

    public abstract Intent createDuplicateIntent(TItem item);

    public abstract Intent createEditIntent(InvoiceBase invoiceBase);

    public void addStatusTabs(TabLayout tabLayout) {
    }

}

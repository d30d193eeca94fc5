/*
 * Dashboard screen that shows transaction and journal data from two loaders, supports pull to
 * refresh, and saves a transaction's category and VAT amount through an API call. onViewCreated
 * builds the list, the account balance button and a floating menu whose options depend on
 * verification and account features. onStart then registers loaders 0 and 1. Categorising goes
 * from selectCategory to promptVat, which either opens a VAT picker tagged "vat_picker" or calls
 * saveTransaction directly; both paths end in a CallFragment tagged "update_transaction_<id>"
 * whose outcome comes back through onResult.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiClients;
import app.banking.labels.VatPickerDialogFragment;
import app.banking.ui.TransactionsLoader;
import app.loader.CallFragment;
import app.loader.Result;
import app.loader.ResultDialogFragment;
import app.sections.SectionedListAdapter;

import shared.util.CoroutineHelper;

import androidx.appcompat.app.AppCompatDelegate;

import com.cubber.tiimeexpress.R;
import com.google.android.material.snackbar.Snackbar;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.dashboard.FloatingActionMenu;
import com.lanretor.tiime.fcm.NotificationService;
import com.lanretor.tiime.model.Category;
import com.lanretor.tiime.model.Transaction;

import java.math.BigDecimal;
import app.recycler.adapter.WrappingAdapter;

/**
 * The fragment is its own refresh, adapter, dialog-result and floating-menu listener, so each of
 * those components calls back into this instance.
 */
public class DashboardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        DashboardAdapter.DashboardListener, ResultDialogFragment.TargetResultListener<Object>, FloatingActionMenu.OnItemClickListener {
    /**
     * Assigned in onViewCreated and null before then; onRefresh and the snackbars in onResult use
     * it, so they depend on the view having been created.
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * Created in onViewCreated and wrapped in a SectionedListAdapter for the list; the unwrapped
     * instance is kept here so bindAdapter and getAdapter reach it directly.
     */
    public DashboardAdapter adapter;
    public Button accountsBalanceButton;
    public FloatingActionMenu floatingMenu;

    static {
        // Lets vector drawables load from resources on older platform versions; it runs once, when
        // the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // initLoader reuses an existing loader with the same id, so later onStart calls do not
        // restart the loads; id 0 is the loader that onRefresh looks up.
        LoaderManager.getInstance(this).initLoader(0, null, new TransactionsLoaderCallbacks(this));
        LoaderManager.getInstance(this).initLoader(1, null, new JournalsLoaderCallbacks(this));

        // Clears notifications 0 and 3 each time the dashboard starts.
        NotificationService.cancelNotification(getContext(), 0);
        NotificationService.cancelNotification(getContext(), 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 results carry a transaction id (0 when missing), an optional category and
        // an optional VAT amount. With a category the transaction is saved; without one, a
        // transactions-changed broadcast is sent so that listening loaders reload.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            long transactionId = data.getLongExtra("transaction_id", 0);
            Category category = data.getParcelableExtra("category");
            BigDecimal vatAmount = (BigDecimal) data.getSerializableExtra("vat");

            if (category != null) saveTransaction(transactionId, category, vatAmount);
            else LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(TransactionsLoader.ACTION_TRANSACTIONS_CHANGED));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Options menu
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only called because onCreate sets setHasOptionsMenu(true); the search field's queries go
        // to a SearchQueryListener bound to this fragment.
        inflater.inflate(R.menu.search, menu);
        CoroutineHelper.setupSearch(menu, null, new SearchQueryListener(this));
    }

    ///////////////////////////////////////////////////////////////////////////
    // UI
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dashboard_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast means the host activity must be MainActivity.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setupDrawerToggle(toolbar);

        accountsBalanceButton = (Button) view.findViewById(R.id.accounts_balance);
        accountsBalanceButton.setOnClickListener(new BankingClickListener(this));

        // Read once here, and it sets both the adapter's mode and the floating options added
        // below, so a change only takes effect when the view is created again.
        boolean isVerified = CoroutineHelper.isVerified(getContext());

        RecyclerView dashboardList = (RecyclerView) view.findViewById(R.id.dashboard);
        dashboardList.setHasFixedSize(true);
        dashboardList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The assignment inside the call keeps the inner adapter in the field while the list
        // receives the sectioned wrapper.
        dashboardList.setAdapter(new SectionedListAdapter<>(adapter = new DashboardAdapter(this, isVerified)));

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        CoroutineHelper.bindAdapter(view, adapter);

        floatingMenu = (FloatingActionMenu) view.findViewById(R.id.floating_menu);

        // Option ids are what FabItemClickListener switches on: 1 receipts, 2 personals, 3 and 4
        // invoices in two modes, 5 mileages. Verified accounts get options 1 and 3, and also 4 and
        // 5 when those features are available. Option 2 is added in every case.
        if (isVerified) {
            floatingMenu.addOption(1, R.drawable.ic_attachments_24dp, R.string.new_document);
            floatingMenu.addOption(3, R.drawable.ic_invoice_24dp, R.string.new_quotation);
            Context context = requireContext();
            if (CoroutineHelper.hasInvoicing(context, CoroutineHelper.getCurrentAccount(context))) {
                floatingMenu.addOption(4, R.drawable.ic_invoice_24dp, R.string.new_invoice);
            }
            if (CoroutineHelper.hasMileages(requireContext())) {
                floatingMenu.addOption(5, R.drawable.ic_mileages_24dp, R.string.new_mileage_allowance);
            }
        }
        floatingMenu.addOption(2, R.drawable.ic_personals_24dp, R.string.new_personal);
        // Option clicks go through FabItemClickListener, which casts this listener back to
        // DashboardFragment.
        floatingMenu.setOnItemClickListener(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Refresh management
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onRefresh() {
        // Shows the spinner, then marks loader 0 as changed so it reloads; the loader can be null
        // if onStart has not yet registered it.
        refreshLayout.setRefreshing(true);

        Loader<?> loader = LoaderManager.getInstance(this).getLoader(0);
        if (loader != null) loader.onContentChanged();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data management
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onResult(Fragment fragment, Object result) {
        // Dispatches on the tag the result fragment was shown with: "vat_picker" from promptVat,
        // or "update_transaction_<id>" from saveTransaction.
        String tag = fragment.getTag();

        if ("vat_picker".equals(tag)) {
            // A null result means the picker closed without a value, so nothing is saved. The
            // transaction and category are read back from the picker arguments, where promptVat
            // stored them.
            if (result != null) {
                BigDecimal vatAmount = (BigDecimal) result;
                Bundle args = fragment.getArguments();

                Category category = args.getParcelable("category");
                saveTransaction(((Transaction) args.getParcelable("transaction")).getId(), category, vatAmount);
            }
        } else if (tag.startsWith("update_transaction_")) {
            // Any exception thrown while reading the result or sending the change notice is
            // reported with the transaction update error message.
            try {
                Transaction transaction = ((Result<Transaction>) result).get();
                TransactionsLoader.notifyTransactionChanged(getContext(), transaction);

                // The confirmation snackbar appears only when the saved transaction has a
                // category; its cancel action passes the transaction to TransactionOpenListener.
                if (transaction.getCategory() != null) {
                    Snackbar.make(refreshLayout, R.string.transaction_annotated, Snackbar.LENGTH_LONG)
                            .setAction(android.R.string.cancel, new TransactionOpenListener(this, transaction))
                            .show();
                }
            } catch (Exception e) {
                CoroutineHelper.showError(this, e, R.string.transaction_update_error);
            }
        }
    }

    /**
     * Sends the update through a CallFragment targeted at this fragment. The tag includes the id
     * so that onResult can recognise it, and a null category is sent as id 0L. Example: id 42
     * gives the tag "update_transaction_42" and the argument transaction_id 42.
     */
    public final void saveTransaction(long transactionId, Category category, BigDecimal vatAmount) {
        CallFragment saveFragment = CallFragment.newInstance(ApiClients.getApiService(getContext())
                .updateTransaction(transactionId, category != null ? category.getId() : 0L, vatAmount, null), (String) null);
        Bundle args = new Bundle();
        args.putLong("transaction_id", transactionId);
        saveFragment.setArguments(args);
        saveFragment.showAsTarget(this, "update_transaction_" + transactionId);
    }

    /**
     * If VAT is disabled, the transaction is saved with a null amount. If VAT is enabled and the
     * category has no rate, or preferBackgroundUpdate is set, the picker is shown, or a vat_locked
     * snackbar when the category forces VAT, and nothing is saved here. Otherwise the amount is
     * computed from the category rate; a forced-VAT category leaves it null.
     */
    public void promptVat(Transaction transaction, Category category, boolean preferBackgroundUpdate) {
        BigDecimal vatAmount = null;
        if (CoroutineHelper.isVatEnabled(getContext())) {
            if (category.getVat() == null || preferBackgroundUpdate) {
                if (!category.getForceVat()) {
                    VatPickerDialogFragment vatPicker = VatPickerDialogFragment.newInstance(
                            transaction.getAmount(), transaction.getDate());
                    vatPicker.getArguments().putParcelable("transaction", transaction);
                    vatPicker.getArguments().putParcelable("category", category);
                    vatPicker.showAsTarget(this, "vat_picker");
                } else {
                    Snackbar.make(getView(), R.string.vat_locked, Snackbar.LENGTH_SHORT).show();
                }
                return;
            }

            if (!category.getForceVat()) {
                // computeVat takes the transaction amount and the rate of the category's VAT
                // entry.
                vatAmount = CoroutineHelper.computeVat(transaction.getAmount(), category.getVat().getRate());
            }
        }

        saveTransaction(transaction.getId(), category, vatAmount);
    }

    /**
     * These static accessors let the helper listener classes reach this fragment's fields and
     * methods.
     */
    public static SwipeRefreshLayout getRefreshLayout(DashboardFragment fragment) {
        return fragment.refreshLayout;
    }

    public static void startTransactionUpdate(DashboardFragment fragment, long transactionId, Category category,
                                              BigDecimal vatAmount) {
        fragment.saveTransaction(transactionId, category, vatAmount);
    }

    // The names the snackbar and suggestion listeners call startTransactionUpdate and promptVat by.
    public static void openTransaction(DashboardFragment fragment, long transactionId, Category category,
                                       BigDecimal vatAmount) {
        startTransactionUpdate(fragment, transactionId, category, vatAmount);
    }

    /**
     * Category choices from the adapter arrive here and go through the VAT decision in promptVat
     * before anything is saved.
     */
    public void selectCategory(Transaction transaction, Category category, boolean preferBackgroundUpdate) {
        promptVat(transaction, category, preferBackgroundUpdate);
    }

    public static DashboardAdapter getAdapter(DashboardFragment fragment) {
        return fragment.adapter;
    }

    public static Button getAccountsBalanceButton(DashboardFragment fragment) {
        return fragment.accountsBalanceButton;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Life cycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, and the search menu does not
        // appear.
        setHasOptionsMenu(true);
    }
}

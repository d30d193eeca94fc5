package app.banking.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.personals.TransactionViewHolder;
import app.sections.ItemListAdapter;
import app.ui.EndlessScrollListener;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.banking.TransactionFragment;
import com.lanretor.tiime.model.Transaction;
import com.lanretor.tiime.model.TransactionsList;

/**
 * Base of the bank transaction lists: a refreshable list (layout ids refresh_layout and
 * transactions) filled by loader 0, which subclasses create with the search query; the next page
 * is fetched by offset when the end of the list comes near. A tap on a row opens the transaction.
 */
public abstract class TransactionsFragment extends Fragment
		implements SwipeRefreshLayout.OnRefreshListener, TransactionViewHolder.TransactionClickListener {

	/**
	 * Argument holding a search to run on the transactions.
	 */
	public static final String EXTRA_QUERY = "query";

	/**
	 * Null or empty means no search filter.
	 */
	public String query;
	public SwipeRefreshLayout refreshLayout;
	public TransactionsAdapter adapter;
	/**
	 * One callbacks object per fragment, so every restart of loader 0 reports to this same
	 * fragment.
	 */
	public final TransactionsLoader.Callbacks loaderCallbacks = new TransactionsCallbacks(this);

	/**
	 * The loader of this list, created each time loader 0 is (re)started.
	 */
	public abstract TransactionsLoader createTransactionsLoader(Bundle args, String query);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state comes first, so a search made after creation survives recreation rather than
		// going back to the EXTRA_QUERY argument.
		query = savedInstanceState != null ? savedInstanceState.getString(EXTRA_QUERY)
				: getArguments() != null ? getArguments().getString(EXTRA_QUERY) : null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(EXTRA_QUERY, query);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		refreshLayout = view.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);

		RecyclerView transactionsView = view.findViewById(R.id.transactions);
		// The list's own size does not depend on its rows, so row changes need no new layout pass
		// of the list view itself.
		transactionsView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		transactionsView.setLayoutManager(layoutManager);
		adapter = new TransactionsAdapter(this);
		transactionsView.setAdapter(adapter);
		transactionsView.addOnScrollListener(new NextPageScrollListener(this, layoutManager, adapter));
		CoroutineHelper.bindAdapter(view, adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		// initLoader reuses a loader 0 that already exists, so coming back to the screen shows the
		// last result without a new request.
		LoaderManager.getInstance(this).initLoader(0, getArguments(), loaderCallbacks);
	}

	/**
	 * Recreates the loader, so a new query or filter takes effect.
	 */
	public void reloadTransactions() {
		refreshLayout.setRefreshing(true);
		// restartLoader drops the old loader, so onCreateLoader runs again and reads the current
		// query.
		LoaderManager.getInstance(this).restartLoader(0, getArguments(), loaderCallbacks);
	}

	@Override
	public void onRefresh() {
		refreshLayout.setRefreshing(true);
		// Pull to refresh reloads the same loader with its existing query rather than building a
		// new one.
		Loader<?> loader = LoaderManager.getInstance(this).getLoader(0);
		if (loader != null) {
			loader.onContentChanged();
		}
	}

	@Override
	public void onTransactionClick(Transaction transaction) {
		startActivity(TransactionFragment.Activity.createIntent(getContext(), transaction));
	}

	/**
	 * Shows the loaded transactions and stops the refresh spinner; an error keeps the old rows.
	 */
	public static class TransactionsCallbacks extends TransactionsLoader.Callbacks {

		public final TransactionsFragment fragment;

		public TransactionsCallbacks(TransactionsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public Loader<TransactionsList> onCreateLoader(int id, Bundle args) {
			// The query comes from the field, not from args, because args are always the
			// fragment's arguments and hold only the first search.
			return fragment.createTransactionsLoader(args, fragment.query);
		}

		@Override
		public void onSuccess(Loader<TransactionsList> loader, TransactionsList result) {
			// Assumes the view exists: refreshLayout and adapter are set in onViewCreated.
			fragment.refreshLayout.setRefreshing(false);
			fragment.adapter.setItems(result.getTransactions());
		}

		@Override
		public void onError(Loader<TransactionsList> loader, Exception exception) {
			fragment.refreshLayout.setRefreshing(false);
			// The adapter is left as it was, so the rows already shown stay on screen.
			CoroutineHelper.showError(fragment, exception, null);
		}
	}

	/**
	 * Asks the loader for the transactions after those held (offset paging) near the list end.
	 */
	public static class NextPageScrollListener extends EndlessScrollListener {

		public final TransactionsFragment fragment;

		public NextPageScrollListener(TransactionsFragment fragment, LinearLayoutManager layoutManager, RecyclerView.Adapter adapter) {
			super(layoutManager, adapter);
			this.fragment = fragment;
		}

		@Override
		public void onLoadMore() {
			Loader<?> loader = LoaderManager.getInstance(fragment).getLoader(0);
			// The instanceof check is also false for a null loader, so a scroll before loader 0
			// exists does nothing.
			if (loader instanceof TransactionsLoader) {
				((TransactionsLoader) loader).loadRemainingForSort();
			}
		}
	}

	/**
	 * One row per transaction: category icon and name (the title without a category), attachment
	 * indicator, amount and VAT.
	 */
	public static class TransactionsAdapter extends ItemListAdapter<Transaction> {

		public final TransactionsFragment fragment;

		public TransactionsAdapter(TransactionsFragment fragment) {
			this.fragment = fragment;
			// Stable ids depend on getItemId giving each row its own value; here that value is the
			// transaction id.
			setHasStableIds(true);
		}

		@Override
		public long getItemId(int position) {
			return items.get(position).getId();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_item, parent, false);
			return new TransactionViewHolder(view, fragment);
		}

		@Override
		public void bindItem(RecyclerView.ViewHolder viewHolder, Transaction transaction) {
			TransactionViewHolder holder = (TransactionViewHolder) viewHolder;
			holder.bindTransaction(transaction);
			// A row without a category is told apart by its title.
			if (transaction.getCategory() == null) {
				// This runs after bindTransaction, so it overwrites the category text that
				// bindTransaction set.
				holder.category.setText(transaction.getTitle());
			}
		}
	}
}

/*
 * Shows the bank transaction list under the main toolbar and drives its search. A submitted query
 * is stored in the inherited query field and reloads the list, so the loader factory below builds
 * a new loader with that text. Clearing the field drops the query and reloads. The search menu
 * opens with the current query already set.
 */
package app.banking.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.MainActivity;

/**
 * The "banking" section of the main screen: every bank transaction, newest first, searchable
 * from the toolbar (a search given in EXTRA_QUERY runs at once).
 */
public class BankingFragment extends TransactionsFragment implements SearchView.OnQueryTextListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the options menu callbacks never run, and the search field would not
		// appear.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.banking_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Toolbar toolbar = view.findViewById(R.id.toolbar);
		((MainActivity) getActivity()).setupDrawerToggle(toolbar);
		toolbar.setTitle(R.string.banking);
		// Called after the toolbar is set up, because the base then looks up refresh_layout and
		// transactions, so banking_fragment must contain both.
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public TransactionsLoader createTransactionsLoader(Bundle args, String query) {
		// An empty query, "" or null, becomes null, so the loader fetches every transaction.
		return new TransactionsLoader(getContext(), false, null, TextUtils.isEmpty(query) ? null : query);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.search, menu);
		CoroutineHelper.setupSearch(menu, query, this);
	}

	@Override
	public boolean onQueryTextSubmit(String newQuery) {
		query = newQuery;
		reloadTransactions();
		return true;
	}

	/**
	 * Clearing the search field shows every transaction again.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		// Reloads only when a query was active, so typing into an empty field or clearing it twice
		// starts no extra load; returning false leaves the SearchView's own handling in place.
		if (TextUtils.isEmpty(newText) && !TextUtils.isEmpty(query)) {
			query = null;
			reloadTransactions();
		}
		return false;
	}
}

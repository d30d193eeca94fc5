/*
 * Shows the clients screen: a list of client cards plus totals of paid-in, balance and charged
 * amounts, with pull-to-refresh and a name search. The list comes from loader 0, whose callbacks
 * create a ClientsLoader with the current query and write the results back through the static
 * accessors. Submitting a search stores the query and restarts the loader, while refreshing asks
 * the existing loader to load again.
 */
package app.client.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.MainActivity;

public class ClientsFragment extends Fragment implements ClientsAdapter.ClientCardHandler, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener
{
	/**
	 * Argument key for an initial search query.
	 */
	public static String queryKey = "q";

	/**
	 * Read by the loader callbacks each time a loader is created, so it must be set before
	 * restartLoader.
	 */
	public String query;

	public SwipeRefreshLayout refreshLayout;
	public ClientsAdapter adapter;
	public TextView paidInView;
	public TextView balanceView;
	public TextView chargedView;

	public ClientsLoader.ClientsLoaderBase loaderCallbacks = new ClientsLoaderCallbacks(this);


	@Override
	public void onCreate(Bundle state)
	{
		super.onCreate(state);
		setHasOptionsMenu(true);

		// The argument seeds the query only on a fresh creation, not when the fragment is rebuilt
		// from saved state.
		if (state == null && getArguments() != null)
		{
			query = getArguments().getString(queryKey);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.clients_fragment, container, false);
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.clients, menu);
	}


	@Override
	public void onViewCreated(View view, Bundle state)
	{
		Toolbar toolbar = view.findViewById(R.id.toolbar);
		((MainActivity)getActivity()).setupDrawerToggle(toolbar);
		toolbar.setTitle(R.string.clients);

		refreshLayout = view.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);

		paidInView = view.findViewById(R.id.paid_in);
		balanceView = view.findViewById(R.id.balance);
		chargedView = view.findViewById(R.id.charged);

		RecyclerView clientsView = view.findViewById(R.id.clients);
		clientsView.setHasFixedSize(true);
		clientsView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new ClientsAdapter(this);
		clientsView.setAdapter(adapter);
		CoroutineHelper.bindAdapter(view, adapter);
	}


	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		// Runs whenever the menu is prepared, passing the current query.
		CoroutineHelper.setupSearch(menu, query, this);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Reports only the search item as handled, leaving every other item unhandled.
		return item.getItemId() == R.id.search;
	}


	@Override
	public void onStart()
	{
		super.onStart();
		// initLoader keeps an existing loader under id 0 rather than creating a new one.
		LoaderManager.getInstance(this).initLoader(0, getArguments(), loaderCallbacks);
	}


	@Override
	public void onRefresh()
	{
		refreshLayout.setRefreshing(true);
		// onContentChanged makes a started loader load again with its existing query; with no
		// loader, nothing reloads.
		Loader loader = LoaderManager.getInstance(this).getLoader(0);
		if (loader != null)
			loader.onContentChanged();
	}


	@Override
	public boolean onQueryTextChange(String query)
	{
		// Typing does nothing, and filtering waits for submit.
		return true;
	}


	@Override
	public boolean onQueryTextSubmit(String query)
	{
		this.query = query;

		refreshLayout.setRefreshing(true);
		// restartLoader drops the old loader and creates a new one, so the new query takes effect.
		LoaderManager.getInstance(this).restartLoader(0, getArguments(), loaderCallbacks);

		return true;
	}


	/**
	 * These static accessors let ClientsLoaderCallbacks reach the fragment's query and views.
	 */
	public static String getQuery(ClientsFragment fragment)
	{
		return fragment.query;
	}


	public static SwipeRefreshLayout getRefreshLayout(ClientsFragment fragment)
	{
		return fragment.refreshLayout;
	}


	public static ClientsAdapter getClientsAdapter(ClientsFragment fragment)
	{
		return fragment.adapter;
	}


	public static TextView getPaidInView(ClientsFragment fragment)
	{
		return fragment.paidInView;
	}


	public static TextView getBalanceView(ClientsFragment fragment)
	{
		return fragment.balanceView;
	}


	public static TextView getChargedView(ClientsFragment fragment)
	{
		return fragment.chargedView;
	}
}

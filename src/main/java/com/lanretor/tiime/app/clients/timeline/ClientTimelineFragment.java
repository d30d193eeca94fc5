/*
 * Shows one client's timeline in a swipe-to-refresh list, hosted full-screen by the nested
 * Activity, which passes its intent extras on as the fragment's arguments. The client comes from
 * those arguments or from saved state, and its name titles the toolbar. onStart starts loader id 0
 * with the arguments and loaderCallbacks. Both onResume and a swipe switch on the refresh
 * indicator and mark that loader's content as changed. Results of async requests come back through
 * onResult, keyed by the tag of the fragment that delivered them, and open the client details or
 * invoice editor screen or show an error.
 */
package com.lanretor.tiime.app.clients.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.text.TextHelper;
import shared.util.CoroutineHelper;
import com.cubber.tiimeexpress.R;
import app.api.ApiClients;
import app.client.timeline.NewInvoiceClickListener;
import app.client.timeline.TimelineAdapter;
import app.client.timeline.TimelineCallbacks;
import app.client.timeline.TimelineLoader;
import app.client.timeline.TransactionActions;
import app.loader.Result;
import app.loader.ResultDialogFragment;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.clients.details.ClientDetailsFragment;
import com.lanretor.tiime.app.invoicing.editor.InvoiceEditorFragment;
import com.lanretor.tiime.model.Client;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.InvoiceBase;

public class ClientTimelineFragment extends Fragment
		implements SwipeRefreshLayout.OnRefreshListener, ResultDialogFragment.TargetResultListener<Object> {

	/**
	 * Same key for the intent extra, which becomes the fragment argument, and for saved state, so
	 * onCreate reads either source the same way.
	 */
	private static final String ARG_CLIENT = "param_client";

	public SwipeRefreshLayout refreshLayout;
	public RecyclerView      timelineView;

	public Client          client;
	public TimelineAdapter adapter;

	/**
	 * Built once with this fragment and handed to initLoader in onStart for loader id 0.
	 */
	public TimelineLoader.Callbacks loaderCallbacks = new TimelineCallbacks(this);

	@Override
	public void onResume() {
		super.onResume();
		// Reload the timeline if it was already loaded
		Loader loader = LoaderManager.getInstance(this).getLoader(0);
		// onStart has already called initLoader for id 0 before onResume runs, so the loader
		// normally exists here and each resume requests a reload.
		if (loader != null) {
			refreshLayout.setRefreshing(true);
			loader.onContentChanged();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// initLoader reuses an existing loader with this id instead of creating a new one, so
		// repeated starts do not reset the loaded timeline.
		LoaderManager.getInstance(this).initLoader(0, getArguments(), loaderCallbacks);
	}

	@Override
	public void onResult(Fragment targetFragment, Object result) {
		// The tag picks the action, for example "show_client_info" is the tag given when the
		// details request is started in onOptionsItemSelected.
		switch (targetFragment.getTag()) {
			case "show_client_info": {
				// The details screen opens with the client just fetched.
				try {
					// Any exception thrown while unwrapping the result or building the intent is
					// caught and passed to showError.
					startActivity(ClientDetailsFragment.Activity.createIntent(getContext(),
							((Result<Client>) result).get()));
				} catch (Exception e) {
					CoroutineHelper.showError(this, e, null);
				}
				break;
			}
			case "get_full_invoice": {
				try {
					// The value is typed as InvoiceBase and cast down to Invoice, so a value that
					// is not an Invoice also ends in the catch.
					startActivity(InvoiceEditorFragment.Activity.createIntent(getContext(),
							(Invoice) ((Result<InvoiceBase>) result).get(), false));
				} catch (Exception e) {
					CoroutineHelper.showError(this, e, null);
				}
				break;
			}
			case "new_invoice": {
				try {
					startActivity(InvoiceEditorFragment.Activity
							.createIntent(getContext(), ((Result<Invoice>) result).get(), false));
				} catch (Exception e) {
					// This case passes a specific error string, where the other cases pass null.
					CoroutineHelper.showError(this, e, R.string.create_invoice_error);
				}
			}
		}
	}

	/**
	 * Host activity: puts a single ClientTimelineFragment in the content view and adjusts the
	 * toolbar the fragment installs.
	 */
	public static final class Activity extends AppCompatActivity {

		public static Intent createIntent(Context context, Client client) {
			Intent intent = new Intent(context, Activity.class);
			intent.putExtra(ARG_CLIENT, client);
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
				// Up shows a close icon instead of the default arrow, and the action bar's own
				// title is hidden.
				actionBar.setHomeAsUpIndicator(R.drawable.ic_close_24dp);
			}
		}

		@Override
		public boolean onSupportNavigateUp() {
			// Up opens the main screen on its "clients" section instead of just finishing this
			// activity.
			startActivity(MainActivity.createSectionIntent(this, "clients"));
			return true;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// After recreation the fragment manager restores the existing fragment, so adding
			// another here would stack a duplicate.
			if (savedInstanceState == null) {
				Fragment fragment = new ClientTimelineFragment();
				fragment.setArguments(getIntent().getExtras());
				getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state is preferred because onSaveInstanceState writes the client under the same
		// key.
		Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
		if (args != null) {
			client = args.getParcelable(ARG_CLIENT);
		}

		// Without this, onCreateOptionsMenu is never called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onRefresh() {
		// The indicator is switched on even when no loader exists yet.
		refreshLayout.setRefreshing(true);
		Loader loader = LoaderManager.getInstance(this).getLoader(0);
		if (loader != null) {
			loader.onContentChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.client_timeline_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Toolbar toolbar = view.findViewById(R.id.toolbar);
		((Activity) getActivity()).setSupportActionBar(toolbar);
		// client must be non-null here, which holds only if the arguments or saved state carried
		// it.
		toolbar.setTitle(client.getName());

		refreshLayout = view.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);

		timelineView = view.findViewById(R.id.timeline);
		timelineView.setLayoutManager(new LinearLayoutManager(getContext()));
		timelineView.setHasFixedSize(false);
		adapter = new TimelineAdapter();
		// Actions are set before the adapter is attached to the list.
		adapter.actions = new TransactionActions(this);
		timelineView.setAdapter(adapter);

		View menu = view.findViewById(R.id.fab_menu);
		menu.setOnClickListener(new NewInvoiceClickListener(this));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.client_timeline, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.details: {
				// Fetches the client by id; the tag "show_client_info" routes the answer to the
				// matching case in onResult, which opens the details screen.
				TextHelper.applyStringResource(this, R.string.opening_progress,
						ApiClients.getApiService(getContext()).getClient(client.getId()), this, "show_client_info");
				return true;
			}
		}
		// Unhandled items return false so other menu handlers can process them.
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored under the key onCreate reads first.
		outState.putParcelable(ARG_CLIENT, client);
	}

	/**
	 * Static getters give code holding a fragment reference access to its adapter, client and
	 * refresh layout.
	 */
	public static TimelineAdapter getAdapter(ClientTimelineFragment fragment) {
		return fragment.adapter;
	}

	public static Client getClient(ClientTimelineFragment fragment) {
		return fragment.client;
	}

	public static SwipeRefreshLayout getRefreshLayout(ClientTimelineFragment fragment) {
		return fragment.refreshLayout;
	}

}

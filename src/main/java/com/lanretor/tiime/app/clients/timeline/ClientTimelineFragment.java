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

import b.B.Q;
import b.c.a.o;
import b.o.a.h_2;

import com.async.progress.ProgressTaskDialog;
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

/**
 * Timeline screen for one client; the client comes from the arguments or from the saved state, so
 * both must carry it under ARG_CLIENT.
 */
public class ClientTimelineFragment extends h_2
		implements SwipeRefreshLayout.b_2, ResultDialogFragment.TargetResultListener<Object> {

	private static final String ARG_CLIENT = "param_client";

	public SwipeRefreshLayout refreshLayout;
	public RecyclerView      timelineView;

	public Client          client;
	public TimelineAdapter adapter;

	public TimelineLoader.Callbacks loaderCallbacks = new TimelineCallbacks(this);

	@Override
	public void J() {
		F = true;
		// Reload the timeline if it was already loaded
		b.s.b.a_2 loader = b.s.a.a_2.a(this).a(0);
		if (loader != null) {
			refreshLayout.setRefreshing(true);
			loader.c();
		}
	}

	@Override
	public void K() {
		F = true;
		// Passes the fragment arguments as loader args, so the loader sees the client that was
		// passed in.
		b.s.a.a_2.a(this).a(0, h, loaderCallbacks);
	}

	@Override
	public void onResult(h_2 targetFragment, Object result) {
		// Dispatches on the tag each dialog was started with; the tags here must match the strings
		// passed to ProgressTaskDialog.run and to the click listeners.
		switch (targetFragment.y_2) {
			case "show_client_info": {
				// The fetched client in the result is ignored; the details screen opens with the
				// client this fragment already holds.
				a(ClientDetailsFragment.Activity.createIntent(l(), client));
				break;
			}
			case "get_full_invoice": {
				try {
					a(InvoiceEditorFragment.Activity.createIntent(l(),
							(Invoice) ((Result<InvoiceBase>) result).get(), false));
				} catch (Exception e) {
					Q.a(this, e, null);
				}
				break;
			}
			// Last case, so it needs no break.
			case "new_invoice": {
				try {
					a(InvoiceEditorFragment.Activity
							.createIntent(l(), ((Result<Invoice>) result).get(), false));
				} catch (Exception e) {
					Q.a(this, e, R.string.create_invoice_error);
				}
			}
		}
	}

	public static final class Activity extends o {

		public static Intent createIntent(Context context, Client client) {
			Intent intent = new Intent(context, Activity.class);
			intent.putExtra(ARG_CLIENT, client);
			return intent;
		}

		@Override
		public void a(Toolbar toolbar) {
			super.a(toolbar);
			b.c.a.a_2 actionBar = k();
			if (actionBar != null) {
				actionBar.d(true);
				actionBar.c(true);
				actionBar.e(false);
				actionBar.b(R.drawable.ic_close_24dp);
			}
		}

		@Override
		public boolean m() {
			// Up navigation always opens the clients section of the main screen instead of just
			// finishing.
			startActivity(MainActivity.createSectionIntent(this, "clients"));
			return true;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Only on a first creation; after recreation the framework restores the fragment, and
			// adding it again would stack a second copy.
			if (savedInstanceState == null) {
				h_2 fragment = new ClientTimelineFragment();
				fragment.f(getIntent().getExtras());
				b.o.a.E transaction = g().a();
				transaction.a(android.R.id.content, fragment);
				transaction.a();
			}
		}

	}

	@Override
	public void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);

		// Saved state wins over the arguments, so a client saved in d() survives recreation.
		Bundle args = savedInstanceState != null ? savedInstanceState : h;
		if (args != null) {
			client = args.getParcelable(ARG_CLIENT);
		}

		// Without this the fragment's menu, and with it the details item, would not show.
		c(true);
	}

	@Override
	public void e() {
		// Shows the spinner even when no loader exists yet; in that case nothing stops it here.
		refreshLayout.setRefreshing(true);
		b.s.b.a_2 loader = b.s.a.a_2.a(this).a(0);
		if (loader != null) {
			loader.c();
		}
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.client_timeline_fragment, container, false);
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		Toolbar toolbar = view.findViewById(R.id.toolbar);
		((Activity) h()).a(toolbar);
		// client must be set by b() before the view is built, or this throws.
		toolbar.setTitle(client.getName());

		refreshLayout = view.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);

		timelineView = view.findViewById(R.id.timeline);
		timelineView.setLayoutManager(new LinearLayoutManager(l()));
		timelineView.setHasFixedSize(false);
		adapter = new TimelineAdapter();
		adapter.actions = new TransactionActions(this);
		timelineView.setAdapter(adapter);

		View menu = view.findViewById(R.id.fab_menu);
		menu.setOnClickListener(new NewInvoiceClickListener(this));
	}

	@Override
	public void a(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.client_timeline, menu);
	}

	@Override
	public boolean b(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.details: {
				ProgressTaskDialog.run(this, R.string.opening_progress,
						ApiClients.getApiService(l()).getClient(client.getId()), this, "show_client_info");
				return true;
			}
		}
		return false;
	}

	@Override
	public void d(Bundle outState) {
		outState.putParcelable(ARG_CLIENT, client);
	}

}

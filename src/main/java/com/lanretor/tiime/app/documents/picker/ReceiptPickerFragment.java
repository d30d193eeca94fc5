/*
 * Shows a list of receipts for the user to pick one from, hosted by the nested Activity, which
 * returns the chosen document to its caller. The fragment sets up the toolbar, the list with its
 * adapter, and pull-to-refresh once the view exists. onStart then starts loader 0, whose callbacks
 * are given the fragment. A refresh gesture marks that same loader's content as changed so it
 * loads again. finishWithDocument packs the picked document into the result intent, and the static
 * getters expose the refresh layout and adapter outside the class.
 */
package com.lanretor.tiime.app.documents.picker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import app.documents.picker.ReceiptPickerAdapter;
import app.documents.picker.ReceiptPickerLoaderCallbacks;

import com.lanretor.tiime.model.Document;

public class ReceiptPickerFragment extends Fragment
        implements ReceiptPickerAdapter.ReceiptPickerListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onViewCreated and null before that, so onRefresh and the static getter depend on the
     * view already being created.
     */
    public SwipeRefreshLayout refreshLayout;
    public ReceiptPickerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.receipts_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.pick_receipt);

        RecyclerView receipts = view.findViewById(R.id.receipts);
        // Declares that item changes never alter the RecyclerView's own size, which lets it skip
        // layout passes.
        receipts.setHasFixedSize(true);
        receipts.setLayoutManager(new LinearLayoutManager(getContext()));
        receipts.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        adapter = new ReceiptPickerAdapter(this);
        receipts.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        CoroutineHelper.bindAdapter(view, adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // initLoader reuses an existing loader with id 0 instead of creating a new one on every
        // start. onRefresh looks the loader up by the same id, so the two ids must stay equal.
        LoaderManager.getInstance(this).initLoader(
                0,
                null,
                new ReceiptPickerLoaderCallbacks(this));
    }

    @Override
    public void onRefresh() {
        // getLoader returns null if onStart has not initialised the loader yet; the spinner is
        // then shown but nothing reloads.
        refreshLayout.setRefreshing(true);
        Loader loader = LoaderManager.getInstance(this).getLoader(0);
        if (loader != null) {
            // Tells the loader its data is stale, so a started loader fetches again and reports
            // through the callbacks.
            loader.onContentChanged();
        }
    }

    public static final class Activity extends AppCompatActivity {

        public static Intent newIntent(Context context) {
            return new Intent(context, Activity.class);
        }

        @Override
        public void setSupportActionBar(Toolbar toolbar) {
            super.setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Adds the fragment only on first creation; after recreation the fragment manager
            // restores the existing one, and adding again would stack a second copy.
            if (savedInstanceState == null) {
                Fragment f = new ReceiptPickerFragment();
                // Passes the intent extras on as fragment arguments; newIntent itself adds none.
                f.setArguments(getIntent().getExtras());

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(android.R.id.content, f);
                ft.commit();
            }
        }

        @Override
        public boolean onSupportNavigateUp() {
            // Up just finishes, leaving the result unset, so the caller sees it as cancelled.
            finish();
            return true;
        }

        public void finishWithDocument(Document document) {
            Intent result = new Intent();
            // The URI has scheme tiime and two path segments: documents, then the document's
            // handle.
            result.setData(new Uri.Builder()
                    .scheme("tiime")
                    .appendPath("documents")
                    .appendPath(document.getHandle())
                    .build());
            // The whole document also travels as the extra document, so Document must be
            // Parcelable or Serializable for putExtra to accept it.
            result.putExtra("document", document);

            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    public static SwipeRefreshLayout getRefreshLayout(ReceiptPickerFragment fragment) {
        return fragment.refreshLayout;
    }

    public static ReceiptPickerAdapter getAdapter(ReceiptPickerFragment fragment) {
        return fragment.adapter;
    }
}

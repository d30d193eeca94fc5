/*
 * Shows a dialog listing the categories of one type, narrowed at first by a label, with a search
 * box and a Show all button. CategoryPickerLoaderCallbacks fetches the list and stores it in
 * categories, and filterList then reorders it against the typed text. The showAll flag is saved
 * across recreation and decides whether the next load drops the label. Choosing a category sends
 * it back as the dialog's result.
 */
package app.banking.labels;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import shared.util.CoroutineHelper;

import app.loader.ResultDialogFragment;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryPickerFragment extends ResultDialogFragment<Category>
	implements CategoryPickerAdapter.CategoryListener, SearchView.OnQueryTextListener, DialogInterface.OnShowListener {

	public CategoryPickerAdapter adapter;
	public ContentLoadingProgressBar progressBar;

	/**
	 * Holds the latest query text; when it is null or empty, the loaded list is shown unchanged.
	 */
	public String filterText;
	/**
	 * Null until the first load succeeds; until then filterList returns without touching the
	 * adapter.
	 */
	public List<Category> categories;
	public boolean showAll = false;
	public CategoriesLoader.Callbacks loaderCallbacks = new CategoryPickerLoaderCallbacks(this);

	public static CategoryPickerFragment newInstance(String categoryType, String label) {
		Bundle arguments = new Bundle();
		arguments.putString("category_type", categoryType);
		arguments.putString("label", label);
		CategoryPickerFragment fragment = new CategoryPickerFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Selection and removal both land here: the category is the picker's result.
	 */
	@Override
	public void onCategorySelected(Category category) {
		sendResult(category);
	}

	@Override
	public void onCategoryRemoved(Category category) {
		onCategorySelected(category);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a label there is nothing to narrow, so the picker starts in show-all mode; after
		// recreation the saved flag wins, which keeps a user's earlier Show all choice.
		showAll = savedInstanceState != null ? savedInstanceState.getBoolean("showAll") :
			TextUtils.isEmpty(getArguments().getString("label"));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("showAll", showAll);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		@SuppressLint("InflateParams")
		View view = LayoutInflater.from(getContext()).inflate(R.layout.parent_category_picker, null);

		SearchView filter = (SearchView) view.findViewById(R.id.filter);
		filter.setOnQueryTextListener(this);
		// Focus goes to the search box only on first creation, not when the dialog is rebuilt from
		// saved state.
		if (savedInstanceState == null) {
			filter.requestFocus();
		}

		progressBar = (ContentLoadingProgressBar) view.findViewById(android.R.id.progress);
		progressBar.show();

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.categories);
		recyclerView.setHasFixedSize(true);

		adapter = new CategoryPickerAdapter(this);

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog);
		builder.setTitle(R.string.category);
		builder.setView(view);
		// The null listener is replaced in onShow, because a listener set through the builder
		// would close the dialog on click.
		builder.setNeutralButton(R.string.show_all, null);
		Dialog dialog = builder.create();
		dialog.setOnShowListener(this);
		return dialog;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		filterText = query;
		filterList();
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		filterText = newText;
		filterList();
		return true;
	}

	public final void filterList() {
		if (categories == null) {
			return;
		}
		List<Category> filtered = categories;
		// Example with the filter tax: a name that normalizes to taxi joins startingWith, one that
		// normalizes to syntax joins containing, and one that normalizes to fee is dropped, giving
		// taxi then syntax.
		if (!TextUtils.isEmpty(filterText)) {
			// names starting with the filter come first, then names containing it
			String normalizedFilter = CoroutineHelper.normalize(filterText);
			List<Category> startingWith = new ArrayList<>(categories.size());
			List<Category> containing = new ArrayList<>(categories.size());
			for (Category category : categories) {
				String normalizedName = CoroutineHelper.normalize(category.getName());
				if (normalizedName.startsWith(normalizedFilter)) {
					startingWith.add(category);
				} else if (normalizedName.contains(normalizedFilter)) {
					containing.add(category);
				}
			}
			startingWith.addAll(containing);
			filtered = startingWith;
		}
		adapter.setItems(filtered);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Uses id 0 with the fragment arguments; initLoader keeps a loader that already exists for
		// this id instead of creating another.
		LoaderManager.getInstance(this).initLoader(0, getArguments(), loaderCallbacks);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		View button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
		// The button is hidden when the list already covers every category; the click listener set
		// here leaves the dialog open.
		button.setVisibility(showAll ? View.GONE : View.VISIBLE);
		button.setOnClickListener(new ShowAllClickListener(CategoryPickerFragment.this));
	}

}

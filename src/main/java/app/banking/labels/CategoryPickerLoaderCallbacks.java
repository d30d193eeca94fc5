/*
 * Feeds the category picker from CategoriesLoader. onCreateLoader reads the fragment's showAll
 * flag to choose between the label-filtered list and the full list. onSuccess stores and filters
 * the result, and retries once with the full list when the filtered one comes back empty.
 */
package app.banking.labels;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import shared.util.CoroutineHelper;

import com.lanretor.tiime.model.CategoriesList;

public class CategoryPickerLoaderCallbacks extends CategoriesLoader.Callbacks {

	public final CategoryPickerFragment fragment;

	public CategoryPickerLoaderCallbacks(CategoryPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Loader<CategoriesList> loader, CategoriesList data) {
		fragment.progressBar.hide();

		fragment.categories = data.getCategories();
		fragment.filterList();

		if (data.getCategories().isEmpty() && !fragment.showAll) {
			// Nothing matches the label, reload with all categories
			fragment.showAll = true;
			// showAll must be set before restartLoader, because onCreateLoader reads it to drop
			// the label; since it stays true afterwards, it also prevents a second retry.
			LoaderManager.getInstance(fragment).restartLoader(0, fragment.getArguments(), fragment.loaderCallbacks);
		}
	}

	@Override
	public void onError(Loader<CategoriesList> loader, Exception exception) {
		CoroutineHelper.showError(fragment, exception, null);
	}

	@Override
	public Loader<CategoriesList> onCreateLoader(int id, Bundle args) {
		String categoryType = fragment.getArguments().getString("category_type");
		String label = fragment.showAll ? null : fragment.getArguments().getString("label");
		return new CategoriesLoader(fragment.getContext(), categoryType, label);
	}

}

package app.banking.labels;

import android.os.Bundle;

import b.B.Q;

import com.lanretor.tiime.model.CategoriesList;

/**
 * Drives the picker's category load and falls back to all categories when the label matches none.
 */
public class CategoryPickerLoaderCallbacks extends CategoriesLoader.Callbacks {

	public final CategoryPickerFragment fragment;

	public CategoryPickerLoaderCallbacks(CategoryPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(b.s.b.a_2<CategoriesList> loader, CategoriesList data) {
		fragment.progressBar.a();

		// Stored before filtering so the current search text applies to the new list.
		fragment.categories = data.getCategories();
		fragment.filterList();

		// The showAll check stops this from reloading again once all categories have been
		// requested.
		if (data.getCategories().isEmpty() && !fragment.showAll) {
			// Nothing matches the label, reload with all categories
			fragment.showAll = true;
			fragment.p().b(0, fragment.h, fragment.loaderCallbacks);
		}
	}

	@Override
	public void onError(b.s.b.a_2<CategoriesList> loader, Exception exception) {
		Q.a(fragment, exception, null);
	}

	@Override
	public b.s.b.a_2<CategoriesList> onCreateLoader(int id, Bundle args) {
		String categoryType = fragment.h.getString("category_type");
		// In show-all mode the label argument is ignored.
		String label = fragment.showAll ? null : fragment.h.getString("label");
		return new CategoriesLoader(fragment.l(), categoryType, label);
	}

}

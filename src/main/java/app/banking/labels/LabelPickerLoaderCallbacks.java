package app.banking.labels;

import android.os.Bundle;

import androidx.loader.content.Loader;

import shared.util.CoroutineHelper;

import com.lanretor.tiime.app.banking.annotation.LabelPickerFragment;
import com.lanretor.tiime.model.CategoriesList;

/**
 * Loads every category of the fragment's type into the label picker and then reapplies its filter.
 */
public class LabelPickerLoaderCallbacks extends CategoriesByTypeLoader.Callbacks {

	public final LabelPickerFragment fragment;

	public LabelPickerLoaderCallbacks(LabelPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Loader<CategoriesList> loader, CategoriesList data) {
		LabelPickerFragment.storeCategories(fragment, data.getCategories());
		fragment.refreshFilter();
	}

	@Override
	public void onError(Loader<CategoriesList> loader, Exception exception) {
		CoroutineHelper.showError(fragment, exception, null);
	}

	@Override
	public Loader<CategoriesList> onCreateLoader(int id, Bundle args) {
		String categoryType = fragment.getArguments().getString("category_type");
		// No label is passed, so nothing is narrowed by label.
		return new CategoriesByTypeLoader(fragment.getContext(), categoryType);
	}

}

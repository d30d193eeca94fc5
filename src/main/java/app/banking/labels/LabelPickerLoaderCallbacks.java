package app.banking.labels;

import android.os.Bundle;

import b.B.Q;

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
	public void onSuccess(b.s.b.a_2<CategoriesList> loader, CategoriesList data) {
		fragment.setCategories(data.getCategories());
		fragment.refreshFilter();
	}

	@Override
	public void onError(b.s.b.a_2<CategoriesList> loader, Exception exception) {
		Q.a(fragment, exception, null);
	}

	@Override
	public b.s.b.a_2<CategoriesList> onCreateLoader(int id, Bundle args) {
		String categoryType = fragment.h.getString("category_type");
		// No label is passed, so nothing is narrowed by label.
		return new CategoriesByTypeLoader(fragment.l(), categoryType);
	}

}

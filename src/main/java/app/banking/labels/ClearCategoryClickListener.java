package app.banking.labels;

import android.view.View;

import com.lanretor.tiime.app.banking.annotation.LabelPickerFragment;
import com.lanretor.tiime.model.Category;

/**
 * Clears the category by opening a new label with no category.
 */
public class ClearCategoryClickListener implements View.OnClickListener {

	public final LabelPickerFragment fragment;

	public ClearCategoryClickListener(LabelPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		LabelPickerFragment.createLabel(fragment, (Category) null);
	}

}

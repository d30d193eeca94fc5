package app.banking.labels;

import android.view.View;

import com.lanretor.tiime.app.banking.annotation.NewLabelFragment;

/**
 * Opens the category picker for the fragment's type, using the typed name as the label.
 */
public class CategoryPickerClickListener implements View.OnClickListener {

	public final NewLabelFragment fragment;

	public CategoryPickerClickListener(NewLabelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		CategoryPickerFragment dialogFragment = CategoryPickerFragment.newInstance(
			fragment.getArguments().getString("category_type"),
			fragment.nameField.getText().toString());
		dialogFragment.showAsTarget(fragment, "category_picker");
	}

}

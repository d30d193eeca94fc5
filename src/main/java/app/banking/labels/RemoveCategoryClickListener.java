/*
 * Forwards a row tap to the adapter's listener as onCategoryRemoved, for the category bound when
 * this listener was created.
 */
package app.banking.labels;

import android.view.View;

import com.lanretor.tiime.model.Category;

public class RemoveCategoryClickListener implements View.OnClickListener {

	public final CategoryPickerAdapter adapter;
	public final Category category;

	public RemoveCategoryClickListener(CategoryPickerAdapter adapter, Category category) {
		this.adapter = adapter;
		this.category = category;
	}

	@Override
	public void onClick(View view) {
		adapter.listener.onCategoryRemoved(category);
	}

}

/*
 * Reports a long press on a picker row as onCategorySelected; returning true consumes the press,
 * so no ordinary click follows it.
 */
package app.banking.labels;

import android.view.View;

import com.lanretor.tiime.model.Category;

public class SelectCategoryLongClickListener implements View.OnLongClickListener {

	public final CategoryPickerAdapter adapter;
	public final Category category;

	public SelectCategoryLongClickListener(CategoryPickerAdapter adapter, Category category) {
		this.adapter = adapter;
		this.category = category;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.listener.onCategorySelected(category);
		return true;
	}

}

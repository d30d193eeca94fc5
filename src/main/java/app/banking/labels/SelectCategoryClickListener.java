/*
 * Forwards a tap on the VAT label to the adapter's listener as onCategorySelected, for the
 * category captured at bind time.
 */
package app.banking.labels;

import android.view.View;

import com.lanretor.tiime.model.Category;

public class SelectCategoryClickListener implements View.OnClickListener {

	public final CategoryPickerAdapter adapter;
	public final Category category;

	public SelectCategoryClickListener(CategoryPickerAdapter adapter, Category category) {
		this.adapter = adapter;
		this.category = category;
	}

	@Override
	public void onClick(View view) {
		adapter.listener.onCategorySelected(category);
	}

}

/*
 * On click, starts editing this row's line in the multi-annotation fragment, turning the row's
 * adapter position into a line index by subtracting one.
 */
package app.banking.labels;

import android.view.View;

import com.lanretor.tiime.app.banking.annotation.MultiAnnotationFragment;

public class NextRowClickListener implements View.OnClickListener {

	public final MultiAnnotationFragment.LineAdapter.LineViewHolder holder;

	public NextRowClickListener(MultiAnnotationFragment.LineAdapter.LineViewHolder holder, MultiAnnotationFragment.LineAdapter adapter) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		MultiAnnotationFragment.startLineEdit(holder.getAdapter().getFragment(), holder.getAdapterPosition() - 1);
	}

}

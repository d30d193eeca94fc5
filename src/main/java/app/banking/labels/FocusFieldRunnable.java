/*
 * Moves focus to the amount field of one line and opens the soft keyboard for it. It does nothing
 * if that row currently has no bound view holder, for example when the row is off screen.
 */
package app.banking.labels;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanretor.tiime.app.banking.annotation.MultiAnnotationFragment;

public class FocusFieldRunnable implements Runnable {

	public final MultiAnnotationFragment fragment;
	public final int position;

	public FocusFieldRunnable(MultiAnnotationFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void run() {
		// Adds one to the line index to get the adapter position, the inverse of the minus one
		// that the row listeners apply.
		RecyclerView.ViewHolder vh = MultiAnnotationFragment.linesViewOf(fragment).findViewHolderForAdapterPosition(position + 1);
		if (vh instanceof MultiAnnotationFragment.LineAdapter.LineViewHolder) {
			final TextView field = ((MultiAnnotationFragment.LineAdapter.LineViewHolder) vh).amountView;
			field.requestFocus();

			final InputMethodManager inputMethodManager = (InputMethodManager) fragment.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(field, 0);
		}
	}

}

/*
 * Handles Done or Next on a line's amount field. The field first loses focus; then a line whose
 * transaction has no category is opened for editing, while a categorised one gets a new line
 * carrying the non-zero amount that remainsOf reports.
 */
package app.banking.labels;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanretor.tiime.app.banking.annotation.MultiAnnotationFragment;
import com.lanretor.tiime.model.Transaction;

import java.math.BigDecimal;

public class TransactionAmountEditorActionListener implements TextView.OnEditorActionListener {

	public final MultiAnnotationFragment.LineAdapter adapter;
	public final Transaction transaction;
	public final MultiAnnotationFragment.LineAdapter.LineViewHolder holder;

	public TransactionAmountEditorActionListener(MultiAnnotationFragment.LineAdapter adapter, Transaction transaction,
		MultiAnnotationFragment.LineAdapter.LineViewHolder holder) {
		this.adapter = adapter;
		this.transaction = transaction;
		this.holder = holder;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
			v.clearFocus();
			if (transaction.getCategory() == null) {
				MultiAnnotationFragment.startLineEdit(adapter.getFragment(), holder.getAdapterPosition() - 1);
			} else {
				BigDecimal remains = MultiAnnotationFragment.remainsOf(adapter.getFragment());
				// compareTo ignores scale, so a remainder of 0.00 counts as zero and adds no line;
				// equals would treat 0.00 and 0 as different.
				if (remains.compareTo(BigDecimal.ZERO) != 0) {
					MultiAnnotationFragment.addLine(adapter.getFragment(), remains);
				}
			}
			return true;
		}

		return false;
	}

}

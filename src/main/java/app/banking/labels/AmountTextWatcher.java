/*
 * After each edit in a line row's amount field, enables a companion view only when the field holds
 * a parsed value, and pushes that value into the owning fragment as the amount of the row's line.
 */
package app.banking.labels;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lanretor.tiime.app.banking.annotation.MultiAnnotationFragment;

import java.math.BigDecimal;

public class AmountTextWatcher implements TextWatcher {

	public final MultiAnnotationFragment.LineAdapter.LineViewHolder holder;
	public final View view;

	public AmountTextWatcher(MultiAnnotationFragment.LineAdapter.LineViewHolder holder, MultiAnnotationFragment.LineAdapter adapter, View view) {
		this.holder = holder;
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		BigDecimal value = (BigDecimal) holder.amountView.getValue();
		view.setEnabled(value != null);
		// The row's line index is its adapter position minus one; a null amount is still passed on
		// while the view is disabled.
		MultiAnnotationFragment.applyLineAmount(holder.getAdapter().getFragment(), holder.getAdapterPosition() - 1, value);
	}

}

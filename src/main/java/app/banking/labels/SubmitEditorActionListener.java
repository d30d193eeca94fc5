/*
 * Turns the keyboard's Next action, in the field this listener is attached to, into a click on the
 * category view. Any other action returns false, so the field handles it as usual.
 */
package app.banking.labels;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanretor.tiime.app.banking.annotation.NewLabelFragment;

public class SubmitEditorActionListener implements TextView.OnEditorActionListener {

	public final NewLabelFragment fragment;

	public SubmitEditorActionListener(NewLabelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			fragment.categoryView.performClick();
			return true;
		}
		return false;
	}

}

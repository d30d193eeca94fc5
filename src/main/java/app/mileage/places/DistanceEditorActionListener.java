/*
 * Handles the keyboard's unspecified and done actions on the distance input. Either action turns
 * edit mode off, and when the input is empty it moves focus to the distance view. The action is
 * then reported as handled. Other actions return false, so the default handling still runs.
 */
package app.mileage.places;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.lanretor.tiime.app.mileages.MileageActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DistanceEditorActionListener
		implements TextView.OnEditorActionListener {
	public final MileageActivity activity;
	
	public DistanceEditorActionListener(MileageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent keyEvent) {
		// 0 = IME_ACTION_UNSPECIFIED, 6 = IME_ACTION_DONE
		if (actionId == 0 || actionId == 6) {
			MileageActivity.getViewModel(activity).getEditMode().setValue(false);
			final AppCompatEditText distance = MileageActivity.getBinding(activity).distanceInput;
			Intrinsics.checkExpressionValueIsNotNull(distance, "binding.distance");
			if (TextUtils.isEmpty(distance.getText())) {
				MileageActivity.getBinding(activity).distance.requestFocus();
			}
			// Returning true consumes the action, so the keyboard does not also apply its default
			// behaviour.
			return true;
		}
		return false;
	}
}

/*
 * Reacts to each text change in the purpose field. It reruns the suggestion filter with the
 * field's current text and, if the field has focus, turns edit mode on. A change made while the
 * field lacks focus leaves edit mode as it was.
 */
package app.mileage.places;

import android.text.Editable;
import android.widget.EditText;
import android.widget.Filter;

import com.lanretor.tiime.app.mileages.MileageActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PurposeTextChangedHandler
		extends Lambda
		implements Function1 {
	public final MileageActivity activity;
	public final PlaceSearchAdapter suggestions;
	
	public PurposeTextChangedHandler(MileageActivity activity, PlaceSearchAdapter suggestions) {
		// Arity 1 tells the Kotlin Lambda base that invoke takes the edited text.
		super(1);
		this.activity = activity;
		this.suggestions = suggestions;
	}
	
	@Override
	public Object invoke(final Object o) {
		if ((Editable) o != null) {
			final Filter f = suggestions.suggestionFilter;
			final EditText purpose = MileageActivity.getBinding(activity).purpose;
			Intrinsics.checkExpressionValueIsNotNull(purpose, "binding.purpose");
			// The filter reads the text from the binding, not from the argument. Android's
			// Filter.filter runs asynchronously, so the suggestions update later.
			f.filter(purpose.getText());
			if (MileageActivity.getBinding(activity).purpose.hasFocus()) {
				MileageActivity.getViewModel(activity).getEditMode().setValue(true);
			}
			return kotlin.Unit.INSTANCE;
		}
		else {
			// This throws for the null argument.
			Intrinsics.checkParameterIsNotNull(o, "it");
			throw null;
		}
	}
}

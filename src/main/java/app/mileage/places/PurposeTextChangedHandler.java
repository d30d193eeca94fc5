package app.mileage.places;

import android.text.Editable;
import android.widget.EditText;
import android.widget.Filter;

import com.lanretor.tiime.app.mileages.MileageActivity;

public final class PurposeTextChangedHandler
		extends kotlin.jvm.internal.Lambda
		implements kotlin.jvm.functions.Function1 {
	public final MileageActivity activity;
	public final PlaceSearchAdapter suggestions;
	
	public PurposeTextChangedHandler(MileageActivity activity, PlaceSearchAdapter suggestions) {
		super(1);
		this.activity = activity;
		this.suggestions = suggestions;
	}
	
	@Override
	public Object invoke(final Object o) {
		if ((Editable) o != null) {
			final Filter f = suggestions.suggestionFilter;
			final EditText purpose = MileageActivity.getBinding(activity).purpose;
			kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(purpose, "binding.purpose");
			f.filter(purpose.getText());
			if (MileageActivity.getBinding(activity).purpose.hasFocus()) {
				MileageActivity.getViewModel(activity).getEditMode().setValue(true);
			}
			return kotlin.Unit.INSTANCE;
		}
		else {
			// A null argument never returns normally; at the latest, throw null raises a
			// NullPointerException.
			kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(o, "it");
			throw null;
		}
	}
}

package app.mileage.places;

import android.text.Editable;
import android.widget.EditText;
import android.widget.Filter;

import com.lanretor.tiime.app.mileages.MileageActivity;

public final class PurposeTextChangedHandler
		extends e.d.b.i_2
		implements e.d.a.b_2 {
	public final MileageActivity activity;
	public final PlaceSearchAdapter suggestions;
	
	public PurposeTextChangedHandler(MileageActivity activity, PlaceSearchAdapter suggestions) {
		super(1);
		this.activity = activity;
		this.suggestions = suggestions;
	}
	
	@Override
	public Object a(final Object o) {
		if ((Editable) o != null) {
			final Filter f = suggestions.suggestionFilter;
			final EditText purpose = MileageActivity.getBinding(activity).purpose;
			e.d.b.h_2.a(purpose, "binding.purpose");
			f.filter(purpose.getText());
			if (MileageActivity.getBinding(activity).purpose.hasFocus()) {
				MileageActivity.getViewModel(activity).getEditMode().b(Boolean.valueOf(true));
			}
			return e.h_2.a;
		}
		else {
			// A null argument never returns normally; at the latest, throw null raises a
			// NullPointerException.
			e.d.b.h_2.a("it");
			throw null;
		}
	}
}

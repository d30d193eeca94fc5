/*
 * Handles a picked address suggestion. It hands the AddressItem to selectAddress, refreshes the
 * activity's bindings, turns edit mode off and moves focus to the next field.
 */
package app.mileage.places;

import com.lanretor.tiime.app.mileages.MileageActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AddressSelectedHandler
		extends Lambda
		implements Function1 {
	public final MileageActivity activity;
	
	public AddressSelectedHandler(MileageActivity activity) {
		// Arity 1 tells the Kotlin Lambda base that invoke takes one argument.
		super(1);
		this.activity = activity;
	}
	
	@Override
	public Object invoke(final Object o) {
		final PlaceSearchAdapter.AddressItem address = (PlaceSearchAdapter.AddressItem) o;
		if (address != null) {
			MileageActivity.getViewModel(activity).selectAddress(address);
			MileageActivity mileageActivity = activity;
			// This runs after selectAddress, so the refresh reads the state that already holds the
			// new address.
			MileageActivity.refreshBindings(mileageActivity, MileageActivity.getBinding(mileageActivity));
			MileageActivity.getViewModel(activity).getEditMode().setValue(false);
			MileageActivity.getBinding(activity).nextField.requestFocus();
			return kotlin.Unit.INSTANCE;
		}
		else {
			// This throws for the null argument, so the throw null after it is never reached.
			Intrinsics.checkParameterIsNotNull(o, "address");
			throw null;
		}
	}
}

package app.mileage.places;

import com.lanretor.tiime.app.mileages.MileageActivity;

public final class AddressSelectedHandler
		extends kotlin.jvm.internal.Lambda
		implements kotlin.jvm.functions.Function1 {
	public final MileageActivity activity;
	
	public AddressSelectedHandler(MileageActivity activity) {
		super(1);
		this.activity = activity;
	}
	
	@Override
	public Object invoke(final Object o) {
		final PlaceSearchAdapter.AddressItem address = (PlaceSearchAdapter.AddressItem) o;
		if (address != null) {
			MileageActivity.getViewModel(activity).selectAddress(address);
			MileageActivity mileageActivity = activity;
			MileageActivity.refreshBindings(mileageActivity, MileageActivity.getBinding(mileageActivity));
			MileageActivity.getViewModel(activity).getEditMode().setValue(false);
			MileageActivity.getBinding(activity).nextField.requestFocus();
			return kotlin.Unit.INSTANCE;
		}
		else {
			// A null address never returns normally; throw null raises a NullPointerException.
			kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(o, "address");
			throw null;
		}
	}
}

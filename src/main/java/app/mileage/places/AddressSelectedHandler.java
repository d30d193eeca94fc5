package app.mileage.places;

import com.lanretor.tiime.app.mileages.MileageActivity;

public final class AddressSelectedHandler
		extends e.d.b.i_2
		implements e.d.a.b_2 {
	public final MileageActivity activity;
	
	public AddressSelectedHandler(MileageActivity activity) {
		super(1);
		this.activity = activity;
	}
	
	@Override
	public Object a(final Object o) {
		final PlaceSearchAdapter.AddressItem address = (PlaceSearchAdapter.AddressItem) o;
		if (address != null) {
			MileageActivity.getViewModel(activity).selectAddress(address);
			MileageActivity mileageActivity = activity;
			MileageActivity.refreshBindings(mileageActivity, MileageActivity.getBinding(mileageActivity));
			MileageActivity.getViewModel(activity).getEditMode().b(Boolean.valueOf(false));
			MileageActivity.getBinding(activity).nextField.requestFocus();
			return e.h_2.a;
		}
		else {
			// A null address never returns normally; throw null raises a NullPointerException.
			e.d.b.h_2.a("address");
			throw null;
		}
	}
}

package app.mileage.places;

import com.lanretor.tiime.app.mileages.MileageActivity;
import com.lanretor.tiime.model.Client;

public final class ClientSelectedHandler
		extends e.d.b.i_2
		implements e.d.a.b_2 {
	public final MileageActivity activity;
	
	public ClientSelectedHandler(MileageActivity activity) {
		super(1);
		this.activity = activity;
	}
	
	@Override
	public Object a(final Object o) {
		final Client client = (Client) o;
		if (client != null) {
			MileageActivity.getViewModel(activity).selectClient(client);
			MileageActivity mileageActivity = activity;
			MileageActivity.refreshBindings(mileageActivity, MileageActivity.getBinding(mileageActivity));
			MileageActivity.getViewModel(activity).getEditMode().b(Boolean.valueOf(false));
			MileageActivity.getBinding(activity).nextField.requestFocus();
			return e.h_2.a;
		}
		else {
			// A null client never returns normally; throw null raises a NullPointerException.
			e.d.b.h_2.a("client");
			throw null;
		}
	}
}

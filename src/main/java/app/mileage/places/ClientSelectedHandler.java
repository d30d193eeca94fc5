/*
 * Handles a picked client. It passes the Client to selectClient, refreshes the activity's
 * bindings, leaves edit mode and moves focus to the next field.
 */
package app.mileage.places;

import com.lanretor.tiime.app.mileages.MileageActivity;
import com.lanretor.tiime.model.Client;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClientSelectedHandler
		extends Lambda
		implements Function1 {
	public final MileageActivity activity;
	
	public ClientSelectedHandler(MileageActivity activity) {
		// Arity 1 tells the Kotlin Lambda base that invoke takes one argument.
		super(1);
		this.activity = activity;
	}
	
	@Override
	public Object invoke(final Object o) {
		final Client client = (Client) o;
		if (client != null) {
			MileageActivity.getViewModel(activity).selectClient(client);
			MileageActivity mileageActivity = activity;
			// The refresh comes after selectClient, so the bindings show the chosen client.
			MileageActivity.refreshBindings(mileageActivity, MileageActivity.getBinding(mileageActivity));
			MileageActivity.getViewModel(activity).getEditMode().setValue(false);
			MileageActivity.getBinding(activity).nextField.requestFocus();
			return kotlin.Unit.INSTANCE;
		}
		else {
			// This throws for the null argument, so the throw null is never reached.
			Intrinsics.checkParameterIsNotNull(o, "client");
			throw null;
		}
	}
}

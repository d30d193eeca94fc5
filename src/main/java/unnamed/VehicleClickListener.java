/*
 * Click listener for the VehicleEditorFragment in base_1. Select 0 calls pickCard on the
 * fragment's view model. Select 1 opens the card for viewing: it prefers the card URI of the
 * current vehicle request and falls back to the URL ApiClients.getDocumentUrl gives for the saved
 * vehicle's card. Both paths build a VIEW intent, start it only when some activity resolves it,
 * and otherwise show a no_app_available toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.api.ApiClients;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.mileages.vehicles.VehicleEditorFragment;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Vehicle;
import com.lanretor.tiime.model.VehicleRequest;

import kotlin.jvm.internal.Intrinsics;

public final class VehicleClickListener implements View.OnClickListener {
	
	public final int select;
	public final Object base_1;
	
	@Override
	public final void onClick(final View v) {
		switch (this.select) {
			case 0: {
				VehicleEditorFragment.getViewModel((VehicleEditorFragment) this.base_1).pickCard();
				break;
			}
			case 1: {
				final Uri cardUri;
				final VehicleRequest request;
				// A null request counts as having no card URI, which sends control to the saved
				// vehicle's document.
				if ((request = (VehicleRequest) VehicleEditorFragment.getViewModel((VehicleEditorFragment) this.base_1).getVehicleRequest().getValue()) != null) {
					cardUri = request.getCard();
				} else {
					cardUri = null;
				}
				if (cardUri != null) {
					final Context context = ((VehicleEditorFragment) this.base_1).getContext();
					// A fragment with no context throws here through Intrinsics.throwNpe.
					if (context == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
					final Intent intent = new Intent("android.intent.action.VIEW", cardUri);
					final boolean canOpen;
					// Lists the activities that can handle the intent with flag 65536. A list of
					// size 0 leads to the toast below.
					if (context.getPackageManager().queryIntentActivities(intent, 65536).size() > 0) {
						canOpen = true;
					}
					else {
						canOpen = false;
					}
					Intent intent2;
					if (canOpen) {
						// Flag 1 is added only when an activity was found; otherwise intent2 stays
						// null and the toast branch runs.
						intent.addFlags(1);
						intent2 = intent;
					}
					else {
						intent2 = null;
					}
					if (intent2 != null) {
						final Intent intent3 = intent2;
						// Flag 268435456 is added just before starting, on the resolved intent
						// only.
						intent3.addFlags(268435456);
						context.startActivity(intent2);
					}
					else {
						Toast.makeText(context, R.string.no_app_available, 1).show();
					}
				}
				else {
					final Vehicle vehicle = (Vehicle) VehicleEditorFragment.getViewModel((VehicleEditorFragment) this.base_1).getVehicle().getValue();
					// With no request card URI and no saved vehicle with a card, the click does
					// nothing.
					if (vehicle != null) {
						final Document card = vehicle.getCard();
						if (card != null) {
							final Context context = ((VehicleEditorFragment) this.base_1).getContext();
							if (context == null) {
								Intrinsics.throwNpe();
								throw null;
							}
							Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
							// Unlike the request branch, the URI here comes from parsing the URL
							// string for the card document.
							final Uri parse = Uri.parse(ApiClients.getDocumentUrl(card));
							Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(Api.getDocumentUrl(document))");
							Context context2 = context;
							final Intent intent4 = new Intent("android.intent.action.VIEW", parse);
							final boolean canOpen2;
							// Same resolve-then-start steps as the request branch, repeated for
							// the parsed URL.
							if (context.getPackageManager().queryIntentActivities(intent4, 65536).size() > 0) {
								canOpen2 = true;
							}
							else {
								canOpen2 = false;
							}
							Intent intent5;
							if (canOpen2) {
								intent4.addFlags(1);
								intent5 = intent4;
							}
							else {
								intent5 = null;
							}
							if (intent5 != null) {
								final Intent intent6 = intent5;
								intent6.addFlags(268435456);
								context2.startActivity(intent5);
							}
							else {
								Toast.makeText(context2, R.string.no_app_available, 1).show();
							}
						}
					}
				}
				break;
			}
			default:
				throw null;
		}
	}
	
	public VehicleClickListener(final int select, final Object base_1) {
		this.select = select;
		this.base_1 = base_1;
	}
}

/*
 * Click listener for rows of the PlaceSearchAdapter in base_1. Select 0 passes the Client in
 * base_2 to the adapter's clientClickListener, and select 1 passes the AddressItem in base_2 to
 * its addressClickListener. Each branch does nothing when that listener is null, and the result is
 * discarded.
 */
package unnamed;

import android.view.View;

import app.mileage.places.PlaceSearchAdapter;

import com.lanretor.tiime.model.Client;

public final class ClientClickListener implements View.OnClickListener {
	
	public final int select;
	public final Object base_1;
	public final Object base_2;
	
	@Override
	public final void onClick(final View v) {
		switch (this.select) {
			case 0: {
				final e.d.a.b_2 clientClickListener = ((PlaceSearchAdapter) this.base_1).clientClickListener;
				if (clientClickListener != null) {
					final e.h_2 result = (e.h_2) clientClickListener.a((Client) this.base_2);
				}
				break;
			}
			case 1: {
				final e.d.a.b_2 addressClickListener = ((PlaceSearchAdapter) this.base_1).addressClickListener;
				if (addressClickListener != null) {
					final e.h_2 result2 = (e.h_2) addressClickListener.a((PlaceSearchAdapter.AddressItem) this.base_2);
				}
				break;
			}
			default:
				// Any other select throws NullPointerException.
				throw null;
		}
	}
	
	public ClientClickListener(final int select, final Object base_1, final Object base_2) {
		this.select = select;
		this.base_1 = base_1;
		this.base_2 = base_2;
	}
}

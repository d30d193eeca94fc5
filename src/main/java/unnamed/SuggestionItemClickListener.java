/*
 * Item click listener for the AddressSuggestionAdapter in base_2. Picking the adapter's
 * currentLocationItem calls useCurrentLocation on the view model of the MileageActivity in base_1.
 * Any other item runs the Function0 in base_3 instead. Select 0 and 1 run identical code.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import app.mileage.places.AddressSuggestionAdapter;

import com.lanretor.tiime.app.mileages.MileageActivity;

import kotlin.jvm.functions.Function0;

public final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	
	public final int select;
	public final Object base_1;
	public final Object base_2;
	public final Object base_3;
	
	@Override
	public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
		switch (this.select) {
			case 0: {
				final AddressSuggestionAdapter addressSuggestionAdapter = (AddressSuggestionAdapter) this.base_2;
				final boolean isCurrentLocation;
				// Identity comparison, so only the exact currentLocationItem object matches. For
				// example, position 0 matches only if getItem(0) returns that same instance.
				if (addressSuggestionAdapter.getItem(n) == addressSuggestionAdapter.currentLocationItem) {
					isCurrentLocation = true;
				}
				else {
					isCurrentLocation = false;
				}
				if (isCurrentLocation) {
					MileageActivity.getViewModel((MileageActivity) this.base_1).useCurrentLocation();
					// break skips base_3, so one click never runs both actions.
					break;
				}
				((Function0) this.base_3).invoke();
				break;
			}
			case 1: {
				final AddressSuggestionAdapter addressSuggestionAdapter2 = (AddressSuggestionAdapter) this.base_2;
				final boolean isCurrentLocation2;
				if (addressSuggestionAdapter2.getItem(n) == addressSuggestionAdapter2.currentLocationItem) {
					isCurrentLocation2 = true;
				}
				else {
					isCurrentLocation2 = false;
				}
				if (isCurrentLocation2) {
					MileageActivity.getViewModel((MileageActivity) this.base_1).useCurrentLocation();
					break;
				}
				((Function0) this.base_3).invoke();
				break;
			}
			default:
				// Any other select throws NullPointerException.
				throw null;
		}
	}
	
	public SuggestionItemClickListener(final int select, final Object base_1, final Object base_2, final Object base_3) {
		this.select = select;
		this.base_1 = base_1;
		this.base_2 = base_2;
		this.base_3 = base_3;
	}
}

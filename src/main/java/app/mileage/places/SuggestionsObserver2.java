/*
 * Sends each new list of place results to the client search adapter and to both address adapters.
 * It then reopens the dropdown of whichever address input has focus, so the refreshed rows appear
 * at once.
 */
package app.mileage.places;

import androidx.lifecycle.Observer;

import com.lanretor.tiime.app.mileages.MileageActivity;

import java.util.List;

/** Observes the updated list of place results. */
public final class SuggestionsObserver2<T> implements Observer {

    public final MileageActivity activity;

    public final PlaceSearchAdapter clientAdapter;

    public final AddressSuggestionAdapter fromAdapter;

    public final AddressSuggestionAdapter toAdapter;

    @Override
    public void onChanged(Object t) {
        List places = (List) t;
        // setPlaces rebuilds labels and refilters each address adapter; a null list clears their
        // place rows and brings back the current location row.
        clientAdapter.updatePlaces(places);
        this.fromAdapter.setPlaces(places);
        this.toAdapter.setPlaces(places);

        // Refresh the dropdown of whichever address input is focused
        if (MileageActivity.getBinding(activity).fromAddressInput.hasFocus()) {
            MileageActivity.getBinding(activity).fromAddressInput.showDropDown();
        } else if (MileageActivity.getBinding(activity).toAddressInput.hasFocus()) {
            MileageActivity.getBinding(activity).toAddressInput.showDropDown();
        }


    }

    public SuggestionsObserver2(MileageActivity activity,
                                PlaceSearchAdapter clientAdapter,
                                AddressSuggestionAdapter fromAdapter,
                                AddressSuggestionAdapter toAdapter) {
        super();
        this.activity = activity;
        this.clientAdapter = clientAdapter;
        this.fromAdapter = fromAdapter;
        this.toAdapter = toAdapter;
    }
}

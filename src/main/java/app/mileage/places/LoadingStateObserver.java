/*
 * Pushes each loading value to both address adapters, treating null as false, so their current
 * location rows are disabled while loading and both dropdowns redraw.
 */
package app.mileage.places;

import androidx.lifecycle.Observer;

/** Forwards the loading state to the from address and to address adapters. */
public final class LoadingStateObserver<T> implements Observer {

    public final AddressSuggestionAdapter fromAdapter;

    public final AddressSuggestionAdapter toAdapter;

    @Override
    public void onChanged(Object t) {
        Boolean loading = (Boolean) t;
        this.fromAdapter.setLoading(loading != null ? (boolean) loading : false);
        this.toAdapter.setLoading(loading != null ? (boolean) loading : false);
    }

    public LoadingStateObserver(AddressSuggestionAdapter fromAdapter,
                                AddressSuggestionAdapter toAdapter) {
        super();
        this.fromAdapter = fromAdapter;
        this.toAdapter = toAdapter;
    }
}

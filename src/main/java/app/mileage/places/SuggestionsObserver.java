/*
 * On each client list, it stores the list in the place adapter, reruns that adapter's filter with
 * the query it already holds, and passes the same list to both address suggestion adapters.
 */
package app.mileage.places;

import androidx.lifecycle.Observer;

import java.util.List;

public final class SuggestionsObserver<T>
		implements Observer {
	public final PlaceSearchAdapter model;
	public final AddressSuggestionAdapter primaryListener;
	public final AddressSuggestionAdapter secondaryListener;
	
	public SuggestionsObserver(PlaceSearchAdapter model,
			AddressSuggestionAdapter primaryListener,
			AddressSuggestionAdapter secondaryListener) {
		this.model = model;
		this.primaryListener = primaryListener;
		this.secondaryListener = secondaryListener;
	}
	
	@Override
	public void onChanged(final Object o) {
		final List clients = (List) o;
		final PlaceSearchAdapter model = this.model;
		// The list is assigned before filter is called.
		model.clients = clients;
		PlaceSearchAdapter.SuggestionFilter f = model.suggestionFilter;
		f.filter(f.query);
		primaryListener.setClientSuggestions(clients);
		secondaryListener.setClientSuggestions(clients);
	}
}

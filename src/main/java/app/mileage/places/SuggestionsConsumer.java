/*
 * An RxJava consumer that stores each received list as the adapter's history. It then reruns the
 * suggestion filter with the last query, so the shown suggestions reflect the new data.
 */
package app.mileage.places;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class SuggestionsConsumer<T>
		implements Consumer {
	public final PlaceSearchAdapter adapter;
	
	public SuggestionsConsumer(PlaceSearchAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void accept(final Object o) {
		final List clients = (List) o;
		PlaceSearchAdapter.setHistory(adapter, clients);
		// Reusing the filter's own query keeps the user's current text as the filter input.
		PlaceSearchAdapter.SuggestionFilter f = PlaceSearchAdapter.getSuggestionFilter(adapter);
		f.filter(f.query);
	}
}

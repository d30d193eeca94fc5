package app.mileage.places;

import com.google.android.gms.location.places.AutocompleteFilter;

public final class PredictionQueryMapper<T, R>
		implements d.b.d.d_2 {
	public final c.e.a.a.i.a.d_2 placesClient;
	public final AutocompleteFilter autocompleteFilter;
	
	public PredictionQueryMapper(c.e.a.a.i.a.d_2 placesClient, AutocompleteFilter autocompleteFilter) {
		this.placesClient = placesClient;
		this.autocompleteFilter = autocompleteFilter;
	}
	
	@Override
	public Object apply(final Object o) {
		final String q = (String) o;
		if (q != null) {
			final PredictionSubscriber obj = new PredictionSubscriber(this, q);
			return d.b.m.a(obj);
		}
		e.d.b.h_2.a("q");
		throw null;
	}
}

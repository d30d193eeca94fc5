package app.mileage.places;

import com.google.android.gms.location.places.AutocompleteFilter;

public final class PredictionQueryMapper<T, R>
		implements io.reactivex.functions.Function {
	public final com.google.android.gms.location.places.GeoDataClient placesClient;
	public final AutocompleteFilter autocompleteFilter;
	
	public PredictionQueryMapper(com.google.android.gms.location.places.GeoDataClient placesClient, AutocompleteFilter autocompleteFilter) {
		this.placesClient = placesClient;
		this.autocompleteFilter = autocompleteFilter;
	}
	
	@Override
	public Object apply(final Object o) {
		final String q = (String) o;
		if (q != null) {
			final PredictionSubscriber obj = new PredictionSubscriber(this, q);
			return io.reactivex.Single.create(obj);
		}
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(q, "q");
		throw null;
	}
}

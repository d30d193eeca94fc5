/*
 * An RxJava mapping step that turns a search query into a Single of address predictions. apply
 * wraps the query in a PredictionSubscriber. That subscriber reads this mapper's places client and
 * filter only when the Single is subscribed, so mapping alone sends no request.
 */
package app.mileage.places;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.GeoDataClient;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class PredictionQueryMapper<T, R>
		implements Function {
	public final GeoDataClient placesClient;
	public final AutocompleteFilter autocompleteFilter;
	
	public PredictionQueryMapper(GeoDataClient placesClient, AutocompleteFilter autocompleteFilter) {
		this.placesClient = placesClient;
		this.autocompleteFilter = autocompleteFilter;
	}
	
	@Override
	public Object apply(final Object o) {
		final String q = (String) o;
		if (q != null) {
			final PredictionSubscriber obj = new PredictionSubscriber(this, q);
			return Single.create(obj);
		}
		// This throws for a null query.
		Intrinsics.checkParameterIsNotNull(q, "q");
		throw null;
	}
}

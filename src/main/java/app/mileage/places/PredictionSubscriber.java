/*
 * The subscribe step of the prediction Single. It asks the mapper's places client for autocomplete
 * predictions for the query, with null bounds and the mapper's filter. It attaches a
 * PredictionsSuccessListener that completes the emitter.
 */
package app.mileage.places;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

public final class PredictionSubscriber<T>
		implements SingleOnSubscribe<T> {
	public final PredictionQueryMapper mapper;
	public final String query;
	
	public PredictionSubscriber(PredictionQueryMapper mapper, String query) {
		this.mapper = mapper;
		this.query = query;
	}
	
	@Override
	public final void subscribe(final SingleEmitter<T> emitter) {
		if (emitter != null) {
			final PredictionQueryMapper mapper = this.mapper;
			// The request starts only here, at subscription time, and runs once for each
			// subscriber.
			mapper.placesClient.getAutocompletePredictions(query, null, mapper.autocompleteFilter).addOnSuccessListener(new PredictionsSuccessListener(emitter));
			return;
		}
		// This throws for a null emitter.
		Intrinsics.checkParameterIsNotNull(emitter, "e");
		throw null;
	}
}

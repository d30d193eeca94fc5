package app.mileage.places;

public final class PredictionSubscriber<T>
		implements io.reactivex.SingleOnSubscribe<T> {
	public final PredictionQueryMapper mapper;
	public final String query;
	
	public PredictionSubscriber(PredictionQueryMapper mapper, String query) {
		this.mapper = mapper;
		this.query = query;
	}
	
	@Override
	public final void subscribe(final io.reactivex.SingleEmitter<T> emitter) {
		if (emitter != null) {
			final PredictionQueryMapper mapper = this.mapper;
			mapper.placesClient.getAutocompletePredictions(query, null, mapper.autocompleteFilter).addOnSuccessListener(new PredictionsSuccessListener(emitter));
			return;
		}
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(emitter, "e");
		throw null;
	}
}

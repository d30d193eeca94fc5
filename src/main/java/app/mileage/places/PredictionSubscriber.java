package app.mileage.places;

public final class PredictionSubscriber<T>
		implements d.b.p<T> {
	public final PredictionQueryMapper mapper;
	public final String query;
	
	public PredictionSubscriber(PredictionQueryMapper mapper, String query) {
		this.mapper = mapper;
		this.query = query;
	}
	
	@Override
	public final void a(final d.b.n<T> emitter) {
		if (emitter != null) {
			final PredictionQueryMapper mapper = this.mapper;
			mapper.placesClient.a(query, null, mapper.autocompleteFilter).a(new PredictionsSuccessListener(emitter));
			return;
		}
		e.d.b.h_2.a("e");
		throw null;
	}
}

package app.mileage.places;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class PredictionsSuccessListener<TResult>
		implements com.google.android.gms.tasks.OnSuccessListener {
	public final io.reactivex.SingleEmitter emitter;
	
	public PredictionsSuccessListener(io.reactivex.SingleEmitter emitter) {
		this.emitter = emitter;
	}
	
	@Override
	public void onSuccess(final Object o) {
		final com.google.android.gms.location.places.AutocompletePredictionBufferResponse buffer = (com.google.android.gms.location.places.AutocompletePredictionBufferResponse) o;
		kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(buffer, "b");
		final Collection collection = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(buffer, 10));
		final Iterator<com.google.android.gms.location.places.AutocompletePrediction> iterator = buffer.iterator();
		while (iterator.hasNext()) {
			final com.google.android.gms.location.places.AutocompletePrediction p = iterator.next();
			// The primary text names the place and the secondary text gives its address.
			final String value = p.getPrimaryText(null).toString();
			final String value2 = p.getSecondaryText(null).toString();
			final String placeId = p.getPlaceId();
			collection.add(new PlaceSearchAdapter.AddressItem(value, value2, placeId));
		}
		emitter.onSuccess(collection);
		buffer.release();
	}
}

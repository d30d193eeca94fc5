/*
 * Converts a returned prediction buffer into AddressItems, emits the list once through the Single
 * emitter and then releases the buffer. Each item holds the prediction's primary text, secondary
 * text and place id. So a buffer with three predictions yields three items in the buffer's order.
 */
package app.mileage.places;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.tasks.OnSuccessListener;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PredictionsSuccessListener<TResult>
		implements OnSuccessListener {
	public final SingleEmitter emitter;
	
	public PredictionsSuccessListener(SingleEmitter emitter) {
		this.emitter = emitter;
	}
	
	@Override
	public void onSuccess(final Object o) {
		final AutocompletePredictionBufferResponse buffer = (AutocompletePredictionBufferResponse) o;
		Intrinsics.checkExpressionValueIsNotNull(buffer, "b");
		// The initial capacity is the buffer's size when it is a Collection, and 10 otherwise.
		final Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(buffer, 10));
		final Iterator<AutocompletePrediction> iterator = buffer.iterator();
		while (iterator.hasNext()) {
			final AutocompletePrediction p = iterator.next();
			// The primary text names the place and the secondary text gives its address.
			final String value = p.getPrimaryText(null).toString();
			final String value2 = p.getSecondaryText(null).toString();
			// The texts were converted to Strings, so the items do not depend on the buffer once
			// it is released.
			final String placeId = p.getPlaceId();
			collection.add(new PlaceSearchAdapter.AddressItem(value, value2, placeId));
		}
		emitter.onSuccess(collection);
		// The buffer is released after the list is emitted and is not read again.
		buffer.release();
	}
}

/*
 * Turns a successful autocomplete response into a list of AddressSuggestionAdapter.Suggestion
 * values and completes the waiting Single with it. Each prediction contributes its full text,
 * without styling, and its place id, in the buffer's order.
 */
package app.mileage.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.tasks.OnSuccessListener;

import io.reactivex.SingleEmitter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PredictionsCallback<TResult> implements OnSuccessListener<AutocompletePredictionBufferResponse> {

   public final SingleEmitter<List<AddressSuggestionAdapter.Suggestion>> emitter;

   @Override
   public final void onSuccess(AutocompletePredictionBufferResponse b) {

      SingleEmitter<List<AddressSuggestionAdapter.Suggestion>> emitter = this.emitter;
      Intrinsics.checkExpressionValueIsNotNull(b, "b");

      Iterable<AutocompletePrediction> predictions = (Iterable<AutocompletePrediction>) (Iterable) b;
      // The initial capacity is the buffer's size when it is a Collection, otherwise 10.
      Collection<AddressSuggestionAdapter.Suggestion> suggestions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(predictions, 10));
      Iterator<AutocompletePrediction> iterator = predictions.iterator();

      while(iterator.hasNext()) {
         AutocompletePrediction it = iterator.next();
         // A null style gives the full text with no spans, and toString turns it into a plain
         // String.
         String text = it.getFullText((CharacterStyle)null).toString();
         Intrinsics.checkExpressionValueIsNotNull(it, "it");

         AddressSuggestionAdapter.Suggestion suggestion = new AddressSuggestionAdapter.Suggestion(text, it.getPlaceId());
         suggestions.add(suggestion);
      }
      // The list is emitted once, after every prediction has been converted.
      emitter.onSuccess((List<AddressSuggestionAdapter.Suggestion>) suggestions);
      // The buffer is released only after all predictions were read, since its entries must not be
      // read after release.
      b.release();
   }

   public PredictionsCallback(SingleEmitter<List<AddressSuggestionAdapter.Suggestion>> emitter) {
      this.emitter = emitter;
   }
}

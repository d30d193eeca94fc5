/*
 * Runs one autocomplete request per subscription for a fixed query, using the client and filter
 * held by its PredictionQueryMapper2. It hands the emitter to PredictionsCallback, which completes
 * the Single.
 */
package app.mileage.places;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PlacePredictionSource<T> implements SingleOnSubscribe<List<AddressSuggestionAdapter.Suggestion>> {

   public final String query;
   public final PredictionQueryMapper2 mapper;


   @Override
   public final void subscribe(SingleEmitter<List<AddressSuggestionAdapter.Suggestion>> e) {


      Intrinsics.checkParameterIsNotNull(e, "e");

      PredictionQueryMapper2 owner = this.mapper;

      // The null argument passes no bounds, so only the filter narrows the results.
      owner.client.getAutocompletePredictions(this.query, null, owner.autocompleteFilter).addOnSuccessListener(new PredictionsCallback<>(e));
   }

   public PlacePredictionSource(PredictionQueryMapper2 mapper, String query) {
      super();

      this.mapper = mapper;
      this.query = query;
   }
}

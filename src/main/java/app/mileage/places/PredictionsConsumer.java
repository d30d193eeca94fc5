/*
 * Receives place predictions and stores them as the pinned suggestions of an
 * AddressSuggestionAdapter. It then reruns that adapter's filter with its last constraint, so the
 * displayed list is rebuilt.
 */
package app.mileage.places;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class PredictionsConsumer<T> implements Consumer<List<AddressSuggestionAdapter.Suggestion>> {

   public final AddressSuggestionAdapter adapter;

   @Override
   public final void accept(List<AddressSuggestionAdapter.Suggestion> it) {

      AddressSuggestionAdapter.setPinnedSuggestions(this.adapter, it);

      AddressSuggestionAdapter.SuggestionFilter filter = AddressSuggestionAdapter.getSuggestionFilter(this.adapter);
      filter.filter(filter.constraint);
   }

   public PredictionsConsumer(AddressSuggestionAdapter adapter) {
      super();

      this.adapter = adapter;
   }
}

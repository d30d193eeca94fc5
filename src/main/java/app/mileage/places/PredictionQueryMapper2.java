/*
 * Maps each search text to a lazy Single of address suggestions. It holds the GeoDataClient and
 * AutocompleteFilter that PlacePredictionSource reads when the Single is subscribed, and nothing
 * is requested in apply itself.
 */
package app.mileage.places;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.GeoDataClient;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PredictionQueryMapper2<T, R> implements Function<String, SingleSource<List<AddressSuggestionAdapter.Suggestion>>> {

   public final GeoDataClient client;
   public final AutocompleteFilter autocompleteFilter;


   @Override
   public final SingleSource<List<AddressSuggestionAdapter.Suggestion>> apply(String q) {

      Intrinsics.checkParameterIsNotNull(q, "q");

      String query = q;

      // A fresh source is made per query; the request starts only when the returned Single is
      // subscribed.
      PlacePredictionSource source = new PlacePredictionSource(this, query);

      Single single = Single.create(source);

      return (SingleSource)single;
   }

   public PredictionQueryMapper2(GeoDataClient client, AutocompleteFilter autocompleteFilter) {
      super();

      this.client = client;
      this.autocompleteFilter = autocompleteFilter;
   }
}

/*
 * Predicate that tells whether a client's name or directions address, after normalization,
 * contains a query. PlaceSearchAdapter gives it an already normalized query to filter its clients.
 * The first matching field ends the search with true.
 */
package app.mileage.places;

import app.util2.StringNormalizer;

import com.lanretor.tiime.model.Client;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.Iterator;

public final class ClientMatcher extends Lambda<Boolean> implements Function1<Client, Boolean> {

   public final String query;

   // True when the normalized name or directions address of the client contains the query.
   @Override
   public Boolean invoke(Client it) {

      // The name is checked before the address, and a field whose normalization is null is
      // skipped. For example, a client matches "paris" through its address even when its name does
      // not contain it.
      Object[] fields = new Object[]{it.getName(), it.getDirectionsAddress()};

      boolean matches;
      search: {
         Iterable candidates = ArraysKt.asList(fields);
         Iterator iterator = candidates.iterator();

         while(iterator.hasNext()) {

            String candidate = (String)iterator.next();
            StringNormalizer normalizer = StringNormalizer.INSTANCE;

            String normalized = normalizer.normalize(candidate);

            if (normalized != null && StringsKt.contains((CharSequence)normalized, (CharSequence)query, false)) {
               matches = true;
               break search;
            }
         }

         matches = false;
      }

      return matches;
   }

   public ClientMatcher(String query) {
      super(1);
      this.query = query;
   }


}

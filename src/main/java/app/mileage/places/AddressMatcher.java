/*
 * Predicate that tells whether an address suggestion's address text, after normalization, contains
 * a given query. It is a Kotlin function object of arity one, so it can be passed wherever a
 * Function1 is expected, such as a sequence filter.
 */
package app.mileage.places;

import app.util2.StringNormalizer;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.Iterator;

public final class AddressMatcher extends Lambda<Boolean> implements Function1<AddressSuggestionAdapter.AddressItem, Boolean> {

   public final String query;

   // True when the normalized description of the suggestion contains the query.
   @Override
   public Boolean invoke(AddressSuggestionAdapter.AddressItem it) {

      Object[] fields = new Object[]{it.address};

      boolean matches;
      search: {

         Iterable candidates = ArraysKt.asList(fields);
         Iterator iterator = candidates.iterator();

         while(iterator.hasNext()) {

            String candidate = (String)iterator.next();

            StringNormalizer normalizer = StringNormalizer.INSTANCE;
            String normalized = normalizer.normalize(candidate);

            // This is a case-sensitive substring test, and the query itself is not normalized
            // here. For example, a normalized "gare de lyon" matches "lyon" but not "Lyon". A null
            // normalization counts as no match.
            if (normalized != null && StringsKt.contains((CharSequence)normalized, (CharSequence)query, false)) {
               matches = true;
               break search;
            }
         }

         matches = false;
      }

      return matches;
   }

   public AddressMatcher(String query) {
      super(1);

      this.query = query;
   }
}

/*
 * Folds text by removing accents and case: removeDiacritics decomposes the input, strips the
 * combining marks and lowercases what is left. normalize on INSTANCE returns the same result.
 */
package app.util2;

import java.text.Normalizer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class StringNormalizer {
   public static final StringNormalizer companion = null;
   public static final Regex DIACRITICS_PATTERN = new Regex("[\\p{InCombiningDiacriticalMarks}]");

   public static final String removeDiacritics(CharSequence input) {
      String result;
      // A null input returns null rather than an empty string.
      if (input != null) {
         // NFD splits an accented letter into its base letter and a combining mark, so "Été"
         // becomes "Ete" once the regex strips the marks, and then "ete".
         String normalized = Normalizer.normalize(input, Normalizer.Form.NFD);
         Intrinsics.checkExpressionValueIsNotNull(normalized, "Normalizer.normalize(input, Normalizer.Form.NFD)");
         String stripped = DIACRITICS_PATTERN.replace(normalized, "");
         Intrinsics.checkExpressionValueIsNotNull(stripped, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
         // toLowerCase() uses the default locale, so results can differ between device locales.
         result = stripped.toLowerCase();
         Intrinsics.checkExpressionValueIsNotNull(result, "(this as java.lang.String).toLowerCase()");
      } else {
         result = null;
      }

      return result;
   }

   /**
    * removeDiacritics, also reached through INSTANCE.
    */
   public static final StringNormalizer INSTANCE = new StringNormalizer();

   public final String normalize(CharSequence input) {
      return removeDiacritics(input);
   }
}

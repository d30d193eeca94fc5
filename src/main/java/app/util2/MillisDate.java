/*
 * A java.util.Date built directly from epoch milliseconds, adding nothing.
 */
package app.util2;

import java.util.Date;

public final class MillisDate extends Date {
   public MillisDate(long millis) {
      super(millis);
   }
}

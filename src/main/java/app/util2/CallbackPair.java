package app.util2;

import com.google.maps.PendingResult;

import kotlin.jvm.functions.Function1;

/**
 * Keeps both callbacks exactly as passed. Neither is checked for null.
 */
public final class CallbackPair implements PendingResult.Callback {
   public final Function1 primary;
   public final Function1 secondary;

   public CallbackPair(Function1 primary, Function1 secondary) {
      this.primary = primary;
      this.secondary = secondary;
   }

   /**
    * The result goes to the first callback, a failure to the second.
    */
   @Override
   public void onResult(Object result) {
      primary.invoke(result);
   }

   @Override
   public void onFailure(Throwable e) {
      secondary.invoke(e);
   }
}

/*
 * Adapts a continuation to a one-argument function. Invoking it with an Integer resumes the
 * suspended coroutine, and the waiting code receives that value as the result of its suspension.
 */
package app.dialog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ValueCallbackLambda extends Lambda implements Function1 {
   public final Continuation callback;

   public ValueCallbackLambda(Continuation callback) {
      super(1);
      this.callback = callback;
   }

   @Override
   public Object invoke(Object value) {
      this.callback.resumeWith((Integer) value);
      return Unit.INSTANCE;
   }
}

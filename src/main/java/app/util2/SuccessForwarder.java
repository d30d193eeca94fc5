/*
 * Adapts the success of a Play services task to a Kotlin coroutine by passing the task's result
 * straight to the stored continuation's resumeWith.
 */
package app.util2;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.coroutines.Continuation;

public final class SuccessForwarder<TResult> implements OnSuccessListener {
   public final Continuation delegate;

   public SuccessForwarder(Continuation continuation) {
      this.delegate = continuation;
   }

   @Override
   public final void onSuccess(Object result) {
      this.delegate.resumeWith(result);
   }
}

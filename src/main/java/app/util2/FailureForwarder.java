/*
 * Adapts the failure of a Play services task to a Kotlin coroutine by resuming the stored
 * continuation with a value built from the exception.
 */
package app.util2;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.coroutines.Continuation;

public final class FailureForwarder implements OnFailureListener {
   public final Continuation delegate;

   public FailureForwarder(Continuation continuation) {
      this.delegate = continuation;
   }

   @Override
   public final void onFailure(Exception exception) {
      // A null exception never resumes the continuation; it goes to the check with the name it,
      // and throw null then raises a NullPointerException.
      if (exception != null) {
         this.delegate.resumeWith(d.b.h.a_2.a(exception));
      } else {
         e.d.b.h_2.a("it");
         throw null;
      }
   }
}

/*
 * Adapts the cancellation of a Play services task to a Kotlin coroutine: when the task reports
 * cancellation, the stored continuation is resumed.
 */
package app.util2;

import com.google.android.gms.tasks.OnCanceledListener;

import kotlin.coroutines.Continuation;

public final class CancelForwarder implements OnCanceledListener {
   public final Continuation delegate;

   public CancelForwarder(Continuation continuation) {
      this.delegate = continuation;
   }

   @Override
   public final void onCanceled() {
      this.delegate.resumeWith(d.b.h.a_2.a(new b.i.e.a_2()));
   }
}

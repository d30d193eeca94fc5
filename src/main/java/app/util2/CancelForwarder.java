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
      // Cancellation resumes with a new OperationCanceledException, wrapped by the same createFailure call that
      // FailureForwarder uses for exceptions.
      this.delegate.resumeWith(kotlin.ResultKt.createFailure(new androidx.core.os.OperationCanceledException()));
   }
}

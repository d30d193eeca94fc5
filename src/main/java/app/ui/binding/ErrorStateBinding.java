/*
 * Shows a loading, failure or idle screen for an app.arch.State. setState stores the state, marks
 * it dirty and schedules a rebind, and executeBindings then turns the dirty bits into updates of
 * the progress bar, error container, message and retry button. A Failure shows the container with
 * a message built from its exception, plus a retry button only when it carries a retry function. A
 * Loading shows the progress bar. A retry click goes through IndexedClickListener back to
 * onViewClicked, which invokes the retry function of the state held at click time. Dirty flags are
 * read and written under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.listener.IndexedClickListener;
import app.util.ViewBindingUtilKt;
import shared.util.CoroutineHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ErrorStateBinding extends StateBindingBase implements IndexedClickListener.ClickCallback {

  /**
   * Both are null, so there are no included layouts and no views looked up by id alone;
   * mapBindings locates the four views through their layout tags.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = null;

  // views
  public final androidx.core.widget.ContentLoadingProgressBar progressBar;
  public final LinearLayout container;
  public final TextView errorText;
  public final Button retryButton;

  public final android.view.View.OnClickListener retryClickListener;
  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x2 before
   * the first pass. Bit 0x1 marks a new state and 0x2 a full rebind; higher bits are added only
   * inside executeBindings.
   */
  public long dirtyFlags = -1L;

  /**
   * The layout may have several root views: all of them are mapped in one pass, and each one is
   * tagged with this binding.
   */
  public ErrorStateBinding(DataBindingComponent bindingComponent, View[] root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ErrorStateBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
    // Only the first root view is given to the base class as the binding's root.
    super(bindingComponent, root[0], 0);
    this.progressBar = (ContentLoadingProgressBar) bindings[0];
    // Clearing the tag removes the marker mapBindings matched on, so the view's tag is free again.
    this.progressBar.setTag(null);
    this.container = (LinearLayout) bindings[1];
    this.container.setTag(null);
    this.errorText = (TextView) bindings[2];
    this.errorText.setTag(null);
    this.retryButton = (Button) bindings[3];
    this.retryButton.setTag(null);
    for (final View v : root)
      v.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Callback id 1 is passed back to onViewClicked. This binding has only this listener, so the
    // id is not checked there.
    this.retryClickListener = new IndexedClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public final void onViewClicked(final int _internalCallbackNumber, final View view) {
    // localize variables for thread safety
    final app.arch.Failure state = (app.arch.Failure) this.state;
    if (state != null) {
      // state.retry
      final Function0<Unit> stateRetry = state.retry;
      if (stateRetry != null) {
        stateRetry.invoke();
      }
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    // Reading and zeroing the flags in one locked step means a setState that arrives during this
    // pass marks the next pass instead of being lost.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // localize variables for thread safety
    // state
    final app.arch.State state = this.state;
    final long stateDirtyFlags = dirtyFlags & 0x3L;
    boolean stateHasRetry = true;
    boolean stateIsFailure;
    boolean stateJavaLangObjectNull;
    // For a new state or a full rebind, derived bits are recorded: 0x20 and 0x80 for a Failure,
    // 0x10 and 0x40 otherwise, then 0x8 for a non-null state or 0x4 for null. The later steps test
    // these bits instead of repeating the checks.
    if (stateDirtyFlags != 0L) {
      stateIsFailure = state instanceof app.arch.Failure;
      // state != null
      stateJavaLangObjectNull = state != null;
      if (stateDirtyFlags != 0L) {
        if (stateIsFailure) {
          dirtyFlags = dirtyFlags | 0x20L | 0x80L;
        } else {
          dirtyFlags = dirtyFlags | 0x10L | 0x40L;
        }
      }
      if ((dirtyFlags & 0x3L) != 0L) {
        dirtyFlags |= stateJavaLangObjectNull ? 0x8L : 0x4L;
      }
    } else {
      stateIsFailure = false;
      stateJavaLangObjectNull = false;
    }
    String failureMessage;
    // Only a Failure sets 0x20 or 0x80. Retry is offered only when 0x80 is set and the failure's
    // retry is non-null. The message comes from CoroutineHelper.errorMessage, given the root
    // view's context and the failure's exception.
    if ((dirtyFlags & 0xa0L) != 0L) {
      final app.arch.Failure failure;
      if (state != null) {
        failure = (app.arch.Failure) state;
      } else {
        failure = null;
      }
      if ((dirtyFlags & 0x80L) == 0L || (failure != null ? failure.retry : null) == null) {
        stateHasRetry = false;
      }
      if ((dirtyFlags & 0x20L) != 0L) {
        // state.exception
        final java.lang.Throwable stateException = failure != null ? failure.exception : null;
        failureMessage = CoroutineHelper.errorMessage(getRoot().getContext(), stateException, null);
      } else {
        failureMessage = null;
      }
    } else {
      failureMessage = null;
      stateHasRetry = false;
    }
    // state.isLoading()
    boolean stateIsLoading = (dirtyFlags & 0x8L) != 0L ? state instanceof app.arch.Loading : false;
    final long bindFlags = dirtyFlags & 0x3L;
    boolean stateIsRetryable;
    String statusMessage;
    // Example: a Failure with a retry gives loading false, retryable true and its message as the
    // text. A Loading gives loading true, no message and a hidden container.
    if (bindFlags != 0L) {
      if (!stateJavaLangObjectNull) {
        stateIsLoading = false;
      }
      stateIsRetryable = stateIsFailure ? stateHasRetry : false;
      statusMessage = stateIsFailure ? failureMessage : null;
    } else {
      statusMessage = null;
      stateIsLoading = false;
      stateIsRetryable = false;
    }
    // Views change only when the state bits are dirty, so a pass without a state change leaves
    // them as they are.
    if (bindFlags != 0L) {
      if (stateIsLoading) {
        this.progressBar.show();
      } else {
        this.progressBar.hide();
      }
      CoroutineHelper.setVisible(this.container, stateIsFailure);
      TextViewBindingAdapter.setText(this.errorText, statusMessage);
      CoroutineHelper.setVisible(this.retryButton, stateIsRetryable);
    }
    // The click listener is attached only on a full rebind (0x2), which the constructor triggers,
    // so it is set once and then kept.
    if ((dirtyFlags & 0x2L) != 0) {
      this.retryButton.setOnClickListener(this.retryClickListener);
    }
  }
  @Override
  public void setState(app.arch.State state) {
    // The field is stored before bit 0x1 is set, so the scheduled executeBindings reads the new
    // state; notifyPropertyChanged uses this variable's id, 22.
    this.state = state;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Id 22 is the only variable this layout takes; any other id returns false, which tells the
    // caller the value was not applied.
    if (22 == variableId) {
      setState((app.arch.State) variable);
      }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable fields are registered and there is never a
    // field change to handle.
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero flag, including the initial all-ones value, means a rebind is still owed.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the flags with the single full-rebind bit; a pending 0x1 is dropped because a
      // full pass rebinds the state anyway.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }
}

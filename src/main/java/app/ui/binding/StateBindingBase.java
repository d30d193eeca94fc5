/*
 * Abstract base holding the current app.arch.State; ErrorStateBinding reads this field and
 * implements setState to rebind its views.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class StateBindingBase extends ViewDataBinding {

  public StateBindingBase(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public app.arch.State state;

  public abstract void setState(app.arch.State state);
}

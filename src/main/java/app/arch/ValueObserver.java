/*
 * Forwards each value from the converted upstream into its ObservableStateLiveData with setValue,
 * as mediator sources deliver on the main thread.
 */
package app.arch;

import androidx.lifecycle.Observer;

public final class ValueObserver<T> implements Observer {
    public final ObservableStateLiveData owner;

    public ValueObserver(ObservableStateLiveData owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object t) {
        owner.setValue(t);
    }
}

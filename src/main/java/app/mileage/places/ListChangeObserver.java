package app.mileage.places;

import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.jvm.functions.Function0;

/** Invokes the given callback when the data stored in the source LiveData changes. */
public final class ListChangeObserver<T> implements Observer {

    public final Function0 callback;

    /**
     * The list itself is ignored; only the change triggers the callback.
     */
    @Override
    public void onChanged(Object item) {
        List items = (List) item;
        callback.invoke();
    }

    public ListChangeObserver(Function0 callback) {
        super();
        this.callback = callback;
    }
}

/*
 * MediatorLiveData carrying values, plus a separate state LiveData for Loading, Success or
 * Failure.
 */
package app.arch;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

public class StatefulLiveData<T> extends MediatorLiveData<T> {
    public MutableLiveData<State> state = new MutableLiveData<>();
}

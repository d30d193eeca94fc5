/*
 * Passes each State value, null included, straight to the fragment binding's setState.
 */
package app.mileage.places;

import androidx.lifecycle.Observer;

import app.arch.State;
import app.ui.binding.MileagesFragmentBinding;

public final class StateObserver<T>
		implements Observer<T> {
	public final MileagesFragmentBinding binding;
	
	public StateObserver(MileagesFragmentBinding binding) {
		this.binding = binding;
	}
	
	@Override
	public void onChanged(final Object o) {
		final State state = (State) o;
		binding.setState(state);
	}
}

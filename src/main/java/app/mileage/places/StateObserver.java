package app.mileage.places;

import app.arch.State;
import app.ui.binding.MileagesFragmentBinding;

public final class StateObserver<T>
		implements b.r.z {
	public final MileagesFragmentBinding binding;
	
	public StateObserver(MileagesFragmentBinding binding) {
		this.binding = binding;
	}
	
	@Override
	public void a(final Object o) {
		final State state = (State) o;
		binding.setState(state);
	}
}

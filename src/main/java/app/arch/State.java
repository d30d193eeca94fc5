package app.arch;

/**
 * Represents the state of the {@link StatefulLiveData}.
 */
public abstract class State {
}

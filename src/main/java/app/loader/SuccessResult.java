/*
 * Successful outcome: get returns the stored value, which may be null, and never throws.
 */
package app.loader;

/**
 * Successfull call result
 */
public final class SuccessResult<T> extends Result<T> {

    public final T value;

    @Override
    public T get() {
        return value;
    }

    public SuccessResult(T value) {
        super();
        this.value = value;
    }
}

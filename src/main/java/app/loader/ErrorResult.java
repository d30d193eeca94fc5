/*
 * Failed outcome: get rethrows the stored exception, so a caller reads either kind of result with
 * one try around get.
 */
package app.loader;

/**
 * Call result with exception
 */
public final class ErrorResult<T> extends Result<T> {

    public final Exception exception;

    @Override
    public T get() throws Exception {
        throw exception;
    }

    public ErrorResult(Exception exception) {
        super();
        this.exception = exception;
    }
}

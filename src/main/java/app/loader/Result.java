package app.loader;

/**
 * Base class for call results
 *
 * @param <T> The type of the result
 */
public abstract class Result<T> {

    /**
     * @return The fetched result
     * @throws Exception if there is an error with retrieving
     */
    public abstract T get() throws Exception;

    /**
     * success and error are the only factories shown; callers use get to read the value or rethrow
     * the error.
     */
    public static <T> Result<T> success(T object) {
        return new SuccessResult<T>(object);
    }

    public static <T> Result<T> error(Exception exception) {
        return new ErrorResult<T>(exception);
    }
}

package c.mobile.app.api;

/**
 * Fixed values the API takes in place of a user's value.
 */
public final class ApiDefaults {

    /**
     * The low balance setting that turns the notification off: the settings form takes a
     * threshold amount, or this value for none.
     */
    public static final Object SETTINGS = Boolean.FALSE;

    /**
     * Constants only; the private constructor keeps it from being instantiated.
     */
    private ApiDefaults() {
    }
}

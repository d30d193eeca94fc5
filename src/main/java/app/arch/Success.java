/*
 * Singleton State marking a completed load, shared through INSTANCE.
 */
package app.arch;

public final class Success extends State {
    public static final Success INSTANCE = new Success();

    public Success() {
        super();
    }
}

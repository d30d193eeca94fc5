/*
 * Singleton State marking a load in progress, shared through INSTANCE.
 */
package app.arch;

public final class Loading extends State {
    public static final Loading INSTANCE = new Loading();

    public Loading() {
        super();
    }
}

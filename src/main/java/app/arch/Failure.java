/*
 * State reporting an error, holding the thrown exception and an optional retry callback; equality
 * and hashing combine both fields.
 */
package app.arch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class Failure extends State {
    public final Throwable exception;
    public final Function0<Unit> retry;

    /**
     * The no-argument form leaves both the exception and the retry null.
     */
    public Failure() {
        this(null, null);
    }

    public Failure(Throwable exception, Function0<Unit> retry) {
        super();
        this.exception = exception;
        this.retry = retry;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Failure) {
                Failure other = (Failure) o;
                // Both fields go through areEqual, which accepts null on either side; the retry
                // callback is compared by its own equals.
                if (Intrinsics.areEqual(exception, other.exception) && Intrinsics.areEqual(retry, other.retry)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = (exception != null ? exception.hashCode() : 0) * 31;
        return result + (retry != null ? retry.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Failure(exception=" + exception + ", retry=" + retry + ")";
    }
}

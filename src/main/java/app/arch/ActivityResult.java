/*
 * Immutable value holding the result code and Intent returned from a started activity; equality
 * and hashing combine both fields, with a null-tolerant comparison of the Intent.
 */
package app.arch;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityResult {
    public final int resultCode;
    public final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ActivityResult) {
                ActivityResult other = (ActivityResult) o;
                // Intrinsics.areEqual treats two null Intents as equal, so ActivityResult(0, null)
                // equals another ActivityResult(0, null).
                if (resultCode == other.resultCode && Intrinsics.areEqual(data, other.data)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return resultCode * 31 + (data != null ? data.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ActivityResult(resultCode=" + resultCode + ", data=" + data + ")";
    }
}

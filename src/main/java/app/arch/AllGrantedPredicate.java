package app.arch;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Checks if all permissions have been granted.
 */
public final class AllGrantedPredicate extends Lambda implements Function1 {
    public static final AllGrantedPredicate INSTANCE = new AllGrantedPredicate();

    public AllGrantedPredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        int[] it = (int[]) o;
        int length = it.length;
        // An interrupted request gives no results at all, which grants nothing.
        if (length == 0) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (!(it[i] == 0)) {
                return false;
            }
        }
        return true;
    }
}

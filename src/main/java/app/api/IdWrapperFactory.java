package app.api;

import app.model.IdWrapper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Function that wraps a numeric ID in an {@link IdWrapper}.
 */
public final class IdWrapperFactory extends Lambda implements Function1 {
    public static final IdWrapperFactory INSTANCE = new IdWrapperFactory();

    public IdWrapperFactory() {
        // The argument 1 is passed to the superclass constructor.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Accepts any Number; a fractional value is truncated by longValue().
        long id = ((Number) o).longValue();
        return new IdWrapper(id);
    }

}

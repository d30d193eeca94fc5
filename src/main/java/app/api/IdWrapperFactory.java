package app.api;

import app.model.IdWrapper;

/**
 * Function that wraps a numeric ID in an {@link IdWrapper}.
 */
public final class IdWrapperFactory extends e.d.b.i_2 implements e.d.a.b_2 {
    public static final IdWrapperFactory INSTANCE = new IdWrapperFactory();

    public IdWrapperFactory() {
        // The argument 1 is passed to the superclass constructor.
        super(1);
    }

    @Override
    public Object a(Object o) {
        // Accepts any Number; a fractional value is truncated by longValue().
        long id = ((Number) o).longValue();
        return new IdWrapper(id);
    }

}

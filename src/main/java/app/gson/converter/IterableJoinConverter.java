package app.gson.converter;

import com.google.gson.Gson;

import j.j_2;

public final class IterableJoinConverter<F, T> implements j_2 {
    public final Gson gson;

    public IterableJoinConverter(Gson gson) {
        this.gson =  gson;
    }

    /**
     * Null input gives null, while an empty iterable gives an empty string. Example: items 1, "a"
     * join to 1,"a".
     */
    @Override public Object a(Object v) {
        Iterable<?> values = (Iterable<?>) v;
        String joined = null;
        if (values != null) {
            // Join the JSON string of every value with commas
            JsonStringFunction transform = new JsonStringFunction(this);
            StringBuilder builder = new StringBuilder();
            builder.append((CharSequence) "");
            int count = 0;
            for (Object value : values) {
                // The comma goes before every item except the first, so there is no trailing
                // separator.
                if (++count > 1) {
                    builder.append((CharSequence) ",");
                }
                d.b.h.a_2.a(builder, value, transform);
            }
            builder.append((CharSequence) "");
            joined = builder.toString();
        }
        return joined;
    }

}

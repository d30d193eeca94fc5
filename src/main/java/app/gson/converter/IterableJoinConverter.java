/*
 * Joins the items of an Iterable into one comma-separated string, each item rendered as its Gson
 * JSON string through a JsonStringFunction. A null Iterable gives null and an empty one gives an
 * empty string.
 */
package app.gson.converter;

import com.google.gson.Gson;

import kotlin.text.StringsKt;

import retrofit2.Converter;

public final class IterableJoinConverter<F, T> implements Converter {
    public final Gson gson;

    public IterableJoinConverter(Gson gson) {
        this.gson =  gson;
    }

    @Override public Object convert(Object v) {
        Iterable<?> values = (Iterable<?>) v;
        String joined = null;
        if (values != null) {
            // Join the JSON string of every value with commas
            JsonStringFunction transform = new JsonStringFunction(this);
            StringBuilder builder = new StringBuilder();
            // The empty prefix and suffix add nothing, so the result has no brackets.
            builder.append((CharSequence) "");
            int count = 0;
            for (Object value : values) {
                // The comma goes before every item but the first, so items a, b, c give "a,b,c".
                if (++count > 1) {
                    builder.append((CharSequence) ",");
                }
                StringsKt.appendElement(builder, value, transform);
            }
            builder.append((CharSequence) "");
            joined = builder.toString();
        }
        return joined;
    }

}

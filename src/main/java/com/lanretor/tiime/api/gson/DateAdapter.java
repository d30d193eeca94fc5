/*
 * Gson type adapter that turns JSON strings in a caller-chosen date pattern into a Date subtype
 * and back. The constructor builds one US-locale SimpleDateFormat and keeps a factory function.
 * read parses the text to epoch milliseconds and passes them to that factory, and write formats a
 * value with the same pattern.
 */
package com.lanretor.tiime.api.gson;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateAdapter<T extends Date> extends TypeAdapter<T> {

    @Override
    public T read(JsonReader in) {
        try {
            if (in == null) {
                Intrinsics.checkNotNullParameter(in, "reader");
                throw null;
            }
            T result = null;
            // Only a JSON string is parsed, a JSON null leaves the result null, and any other
            // token is reported as a syntax error.
            switch (in.peek()) {
                case STRING:
                    // getTime() yields epoch milliseconds, the only input the factory receives,
                    // which lets one adapter build any Date subclass.
                    result = creator.invoke(format.parse(in.nextString()).getTime());
                    break;
                case NULL:
                    break;
                default:
                    throw new JsonSyntaxException("Invalid date format");
            }
            return result;
        } catch (Throwable e) {
            // Any failure, including the checked ParseException, is rethrown unwrapped even though
            // read declares no checked exception.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (out == null) {
            Intrinsics.checkNotNullParameter(out, "writer");
            throw null;
        }
        if (value == null) {
            out.nullValue();
        } else {
            out.value(format.format(value));
        }
    }

    public DateAdapter(String pattern, Function1<? super Long, ? extends T> creator) {
        super();
        if (pattern == null) {
            Intrinsics.checkNotNullParameter(pattern, "pattern");
            throw null;
        }
        if (creator == null) {
            Intrinsics.checkNotNullParameter(creator, "creator");
            throw null;
        }
        // Locale.US keeps month and day names in the pattern independent of the device locale.
        format = new SimpleDateFormat(pattern, Locale.US);
        this.creator = (Function1) creator;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
        throw (T)exception;
    }

    public final SimpleDateFormat format;
    public final Function1<Long, T> creator;
}

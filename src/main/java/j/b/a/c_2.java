/*
 * Reads one value of type T from a V's character stream through adapter b. If the reader's C() is
 * not END_DOCUMENT after that read, it throws q. The body is closed whether reading succeeds or
 * throws.
 */
package j.b.a;

import c.e.d.B;
import c.e.d.q;

import com.google.gson.Gson;

import g.V;

import j.j_2;

import java.io.IOException;

public final class c_2<T> implements j_2 {
    public final Gson a;
    public final B<T> b;

    public c_2(Gson gson, B<T> adapter) {
        a = gson;
        b = adapter;
    }

    @Override
    public Object a(Object value) throws IOException {
        V body = (V) value;
        c.e.d.d.b_2 jsonReader = a.a(body.charStream());
        try {
            T result = b.a(jsonReader);
            // Rejects input with anything left after the first value.
            if (jsonReader.C() != c.e.d.d.c_2.END_DOCUMENT) {
                throw new q("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            body.close();
        }
    }

}

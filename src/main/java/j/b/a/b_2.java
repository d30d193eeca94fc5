/*
 * Writes a value as JSON through adapter d into an in-memory buffer, then returns a new P built
 * from the constant a and the buffer's o() result.
 */
package j.b.a;

import c.e.d.B;
import c.e.d.d.d_2;

import com.google.gson.Gson;

import g.H;
import g.P;

import h.e_2;
import h.g_2;

import j.j_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

public final class b_2<T> implements j_2 {
    public static final H a = H.a("application/json; charset=UTF-8");
    public static final Charset b = Charset.forName("UTF-8");

    public final Gson c;
    public final B<T> d;

    public b_2(Gson gson, B<T> adapter) {
        c = gson;
        d = adapter;
    }

    @Override
    public Object a(Object value) throws IOException {
        g_2 buffer = new g_2();
        // Characters are encoded with the UTF-8 charset b, the same charset named in the string
        // behind a.
        Writer writer = new OutputStreamWriter(new e_2(buffer), b);
        d_2 jsonWriter = c.a(writer);
        d.a(jsonWriter, (T) value);
        // Runs before buffer.o(). An OutputStreamWriter can hold encoded characters until it is
        // flushed or closed, so taking the buffer first could miss output.
        jsonWriter.close();
        return new P(a, buffer.o());
    }

}

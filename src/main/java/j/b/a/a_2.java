/*
 * Factory holding one Gson instance. For a given type, both methods get a B from a.a with the type
 * wrapped in c.e.d.c.a_2, then pass it to c_2 for reading values or to b_2 for writing them.
 */
package j.b.a;

import c.e.d.B;

import com.google.gson.Gson;

import g.S;
import g.V;

import j.G;
import j.j_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class a_2 extends j_2.a_2 {
    /**
     * Shared by both converters this factory creates; set once in the constructor.
     */
    public final Gson a;

    @Override
    public j_2<V, ?> a(Type type, Annotation[] annotations, G retrofit) {
        final B adapter = a.a(new c.e.d.c.a_2(type));
        return new c_2<>(a, adapter);
    }

    @Override
    public j_2<?, S> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, G retrofit) {
        final B adapter = a.a(new c.e.d.c.a_2(type));
        return new b_2<>(a, adapter);
    }

    public a_2(Gson gson) {
        a = gson;
    }
}

package j.b.a;

import com.google.gson.TypeAdapter;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Gson-backed converter factory; annotations are ignored, and only the type selects the adapter.
 */
public final class a_2 extends Converter.Factory {
    public final Gson a;

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Response bodies (V) are read by c_2.
        final TypeAdapter adapter = a.getAdapter(TypeToken.get(type));
        return new c_2<>(a, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request bodies are written by b_2.
        final TypeAdapter adapter = a.getAdapter(TypeToken.get(type));
        return new b_2<>(a, adapter);
    }

    public a_2(Gson gson) {
        a = gson;
    }
}

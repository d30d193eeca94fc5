package j.b.a;

import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

public final class c_2<T> implements Converter {
    public final Gson a;
    public final TypeAdapter<T> b;

    public c_2(Gson gson, TypeAdapter<T> adapter) {
        a = gson;
        b = adapter;
    }

    @Override
    public Object convert(Object value) throws IOException {
        ResponseBody body = (ResponseBody) value;
        JsonReader jsonReader = a.newJsonReader(body.charStream());
        try {
            T result = b.read(jsonReader);
            // Content left after the first value is rejected rather than silently ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            body.close();
        }
    }

}

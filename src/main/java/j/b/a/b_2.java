package j.b.a;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

public final class b_2<T> implements Converter {
    /**
     * The charset declared here must match the writer charset b below.
     */
    public static final MediaType a = MediaType.get("application/json; charset=UTF-8");
    public static final Charset b = Charset.forName("UTF-8");

    public final Gson c;
    public final TypeAdapter<T> d;

    public b_2(Gson gson, TypeAdapter<T> adapter) {
        c = gson;
        d = adapter;
    }

    @Override
    public Object convert(Object value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), b);
        JsonWriter jsonWriter = c.newJsonWriter(writer);
        d.write(jsonWriter, (T) value);
        // Close before reading the buffer, so bytes still held by the OutputStreamWriter reach it.
        jsonWriter.close();
        return RequestBody.create(a, buffer.readByteString());
    }

}

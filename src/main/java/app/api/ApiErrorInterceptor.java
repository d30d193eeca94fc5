package app.api;

import c.e.d.b.y;
import c.e.d.x;

import com.google.gson.Gson;
import com.lanretor.tiime.model.ApiError;

import g.G;
import g.T;

import java.io.IOException;

/**
 * Handles errors returned by the API.
 */
public final class ApiErrorInterceptor implements G {
    public final Gson gson;

    public ApiErrorInterceptor(Gson gson) {
        this.gson = gson;
    }

    @Override
    public T intercept(G.a_2 chain) throws IOException {
        g.a.c.g_2 realChain = (g.a.c.g_2) chain;
        T response = realChain.a(realChain.f);
        // A response is treated as an API error when the status check fails; its body is then
        // parsed as an ApiError and turned into an ApiException instead of being returned.
        if (!response.m()) {
            try {
                c.e.d.d.b_2 reader = gson.a(response.g_4.charStream());
                Object parsed = gson.a(reader, ApiError.class);
                // Verifies the whole body was consumed after the ApiError object, so trailing
                // content counts as a parse failure and falls into the catch below.
                Gson.a(parsed, reader);
                ApiError error = (ApiError) y.a(ApiError.class).cast(parsed);
                // Always throws, so callers never see an unsuccessful response from this
                // interceptor; the HTTP status code is kept on the exception.
                throw new ApiException(response.c_4, error);
            } catch (x ignored) {
                // The API error can't be deserialized, throwing an exception
                // without an ApiError.
                throw new ApiException(response.c_4, null);
            }
        }
        return response;
    }
}

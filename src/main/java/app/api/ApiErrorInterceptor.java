package app.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanretor.tiime.model.ApiError;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

/**
 * Handles errors returned by the API.
 */
public final class ApiErrorInterceptor implements Interceptor {
    public final Gson gson;

    public ApiErrorInterceptor(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A response is treated as an API error when the status check fails; its body is then
        // parsed as an ApiError and turned into an ApiException instead of being returned.
        if (!response.isSuccessful()) {
            try {
                // Verifies the whole body was consumed after the ApiError object, so trailing
                // content counts as a parse failure and falls into the catch below.
                ApiError error = gson.fromJson(response.body().charStream(), ApiError.class);
                // Always throws, so callers never see an unsuccessful response from this
                // interceptor; the HTTP status code is kept on the exception.
                throw new ApiException(response.code(), error);
            } catch (JsonSyntaxException ignored) {
                // The API error can't be deserialized, throwing an exception
                // without an ApiError.
                throw new ApiException(response.code(), null);
            } finally {
                // The error body is read; the response is closed so its connection is released.
                response.close();
            }
        }
        return response;
    }
}

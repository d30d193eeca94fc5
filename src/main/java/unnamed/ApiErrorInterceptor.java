/*
 * OkHttp interceptor with two modes chosen by select. Mode 0 rebuilds each request with the
 * headers AuthHeaders adds for the string in base_1, plus an Accept of application/json. Mode 1
 * passes the request on and turns any unsuccessful response into an ApiException, using base_1 as
 * the Gson that parses the error body.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanretor.tiime.model.ApiError;

import app.api.ApiException;
import app.api.AuthHeaders;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public final class ApiErrorInterceptor implements Interceptor {
	
	public final int select;
	public final Object base_1;
	
	@Override
	public final Response intercept(final Interceptor.Chain chain) throws IOException {
		switch (this.select) {
			case 0: {
				final Request.Builder builder = chain.request().newBuilder();
				final AuthHeaders instance = AuthHeaders.INSTANCE;
				instance.addHeaders(builder, (String) this.base_1);
				// header replaces any existing Accept value instead of adding a second one.
				builder.header("Accept", "application/json");
				return chain.proceed(builder.build());
			}
			case 1: {
				final Response proceed = chain.proceed(chain.request());
				// isSuccessful covers codes 200 to 299. For a 404, the body is parsed and the
				// resulting ApiError is carried in the exception; JSON that cannot be read falls
				// through to an exception with a null error.
				if (!proceed.isSuccessful()) {
					try {
						final Gson gson = (Gson) this.base_1;
						final ResponseBody body = proceed.body();
						// Reading the whole body also checks that nothing follows the ApiError.
						final ApiError apiError = gson.fromJson((body == null) ? null : body.charStream(), ApiError.class);
						throw new ApiException(proceed.code(), apiError);
					}
					catch (JsonSyntaxException ignored) {
						// the body could not be read as an ApiError
					}
					throw new ApiException(proceed.code(), null);
				}
				return proceed;
			}
			default:
				throw null;
		}
	}
	
	public ApiErrorInterceptor(final int select, final Object base_1) {
		this.select = select;
		this.base_1 = base_1;
	}
}

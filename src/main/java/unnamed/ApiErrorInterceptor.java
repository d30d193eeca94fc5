package unnamed;

import c.e.d.b.y;
import c.e.d.x;

import com.google.gson.Gson;
import com.lanretor.tiime.model.ApiError;

import app.api.ApiException;
import app.api.AuthHeaders;

import g.G;
import g.O;
import g.T;
import g.V;

import java.io.IOException;

/**
 * select 0 adds auth and Accept headers to every request; select 1 turns unsuccessful responses
 * into ApiException.
 */
public final class ApiErrorInterceptor implements G {
	
	public final int select;
	public final Object base_1;
	
	@Override
	public final T intercept(final G.a_2 chain) throws IOException {
		switch (this.select) {
			case 0: {
				final g.a.c.g_2 realChain = (g.a.c.g_2) chain;
				final O.a_2 builder = realChain.f.c();
				final AuthHeaders instance = AuthHeaders.INSTANCE;
				e.d.b.h_2.a(builder, "builder");
				// Here base_1 is the String handed to AuthHeaders; with select 1 it is the Gson.
				AuthHeaders.addHeaders(instance, builder, (String) this.base_1);
				builder.c_4.c("Accept", "application/json");
				return realChain.a(builder.a(), realChain.b, realChain.c_4, realChain.d);
			}
			case 1: {
				final g.a.c.g_2 realChain = (g.a.c.g_2) chain;
				final T proceed = realChain.a(realChain.f);
				e.d.b.h_2.a(proceed, "response");
				// Successful responses pass through untouched.
				if (!proceed.m()) {
					try {
						final Gson gson = (Gson) this.base_1;
						final V body = proceed.g_4;
						final c.e.d.d.b_2 reader = gson.a((body == null) ? null : body.charStream());
						final Object fromJson = gson.a(reader, ApiError.class);
						Gson.a(fromJson, reader);
						final ApiError apiError = (ApiError) y.a(ApiError.class).cast(fromJson);
						throw new ApiException(proceed.c_4, apiError);
					}
					catch (x ignored) {
						// the body could not be read as an ApiError
					}
					// Reached only when parsing throws x; the same c_4 value is kept, with no
					// ApiError.
					throw new ApiException(proceed.c_4, null);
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

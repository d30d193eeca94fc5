/*
 * Wraps the comma-joined string of an Iterable, built by the factory's iterableConverter, in a
 * text/plain request body.
 */
package app.gson.converter;

import java.io.IOException;

import okhttp3.RequestBody;

import retrofit2.Converter;

public final class IterableRequestBodyConverter<F, T> implements Converter {
	public final GsonConverterFactory factory;

	public IterableRequestBodyConverter(GsonConverterFactory factory) {
		this.factory = factory;
	}

	@Override public Object convert(Object v) throws IOException {
		Iterable<?> value = (Iterable<?>) v;

		return RequestBody.create(GsonConverterFactory.TEXT_PLAIN, factory.iterableConverter.convert(value));
	}

}

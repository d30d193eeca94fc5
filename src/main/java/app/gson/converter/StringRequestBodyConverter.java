/*
 * Sends a single date, string or primitive value as a text/plain request body holding the
 * factory's Gson-based string form, so a String is sent without JSON quotes.
 */
package app.gson.converter;

import java.io.IOException;

import okhttp3.RequestBody;

import retrofit2.Converter;

public final class StringRequestBodyConverter<F, T> implements Converter {
	public final GsonConverterFactory factory;

	public StringRequestBodyConverter(GsonConverterFactory factory) {
		this.factory = factory;
	}

	@Override public Object convert(Object value) throws IOException {
		return RequestBody.create(GsonConverterFactory.TEXT_PLAIN, factory.stringConverter.convert(value));
	}
}

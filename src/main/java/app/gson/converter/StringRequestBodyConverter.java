package app.gson.converter;

import g.S;

import j.j_2;

public final class StringRequestBodyConverter<F, T> implements j_2 {
	public final GsonConverterFactory factory;

	public StringRequestBodyConverter(GsonConverterFactory factory) {
		this.factory = factory;
	}

	/**
	 * Sends the value's JSON string as a text/plain body.
	 */
	@Override public Object a(Object value) {
		return S.a(GsonConverterFactory.TEXT_PLAIN, factory.stringConverter.a(value));
	}
}

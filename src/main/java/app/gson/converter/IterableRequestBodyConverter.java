package app.gson.converter;

import g.S;

import j.j_2;

public final class IterableRequestBodyConverter<F, T> implements j_2 {
	public final GsonConverterFactory factory;

	public IterableRequestBodyConverter(GsonConverterFactory factory) {
		this.factory = factory;
	}

	/**
	 * Joins the JSON form of each item and sends it as a text/plain body.
	 */
	@Override public Object a(Object v) {
		Iterable<?> value = (Iterable<?>) v;

		return S.a(GsonConverterFactory.TEXT_PLAIN, factory.iterableConverter.a(value));
	}

}

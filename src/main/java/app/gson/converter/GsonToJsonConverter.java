package app.gson.converter;

import c.e.d.p;

import com.google.gson.Gson;

import j.j_2;

public final class GsonToJsonConverter<F, T> implements j_2 {
	public final Gson gson;

	public GsonToJsonConverter(Gson gson) {
		this.gson = gson;
	}


	/**
	 * Returns the Gson tree of the value as a string.
	 */
	@Override
	public Object a(Object value) {
		p element = gson.b(value);
		return element.c();
	}

}

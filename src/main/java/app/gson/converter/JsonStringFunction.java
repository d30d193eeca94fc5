package app.gson.converter;

import c.e.d.p;

import e.d.b.i_2;

/**
 * Turns a value into its JSON string form.
 */
public final class JsonStringFunction extends i_2 implements e.d.a.b_2 {
	public final IterableJoinConverter converter;

	public JsonStringFunction(IterableJoinConverter converter) {
		super(1);
		this.converter = converter;
	}

	/**
	 * Uses the converter's Gson, so output matches the single-value converter for each element.
	 */
	@Override
	public Object a(Object obj) {
		p element = this.converter.gson.b(obj);
		String asString = element.c();
		return asString;
	}
}

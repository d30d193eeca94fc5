/*
 * Serves as the per-item transform when IterableJoinConverter joins values, and reads that
 * converter's Gson on each call.
 */
package app.gson.converter;

import com.google.gson.JsonElement;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Turns a value into its JSON string form.
 */
public final class JsonStringFunction extends Lambda implements Function1 {
	public final IterableJoinConverter converter;

	public JsonStringFunction(IterableJoinConverter converter) {
		// An arity of 1 matches the single argument of Function1.
		super(1);
		this.converter = converter;
	}

	@Override
	public Object invoke(Object obj) {
		JsonElement element = this.converter.gson.toJsonTree(obj);
		String asString = element.getAsString();
		return asString;
	}
}

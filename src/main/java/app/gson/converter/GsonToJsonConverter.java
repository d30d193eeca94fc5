/*
 * Converts a value to its Gson JSON tree and returns that tree as a string, so a String stays
 * unquoted and the number 3 becomes "3".
 */
package app.gson.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import retrofit2.Converter;

public final class GsonToJsonConverter<F, T> implements Converter {
	public final Gson gson;

	public GsonToJsonConverter(Gson gson) {
		this.gson = gson;
	}


	@Override
	public Object convert(Object value) {
		JsonElement element = gson.toJsonTree(value);
		return element.getAsString();
	}

}

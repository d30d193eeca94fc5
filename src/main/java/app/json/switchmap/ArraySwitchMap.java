package app.json.switchmap;

import com.google.gson.stream.JsonToken;

/**
 * Case table for switches over JSON tokens (null and array start).
 */
public final class ArraySwitchMap {
	/**
	 * Indexed by token ordinal; every token other than null and array start stays 0.
	 */
	public static final int[] TOKEN_MAP = new int[JsonToken.values().length];

	static {
		TOKEN_MAP[JsonToken.NULL.ordinal()] = 1;
		TOKEN_MAP[JsonToken.BEGIN_ARRAY.ordinal()] = 2;
	}
}

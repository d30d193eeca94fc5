package app.json.switchmap;

import com.google.gson.stream.JsonToken;

/**
 * Case table for switches over JSON tokens (null and string).
 */
public final class StringSwitchMap {
	/**
	 * Indexed by token ordinal; tokens not set below map to 0, so only null and string get a case.
	 */
	public static final int[] TOKEN_MAP = new int[JsonToken.values().length];

	static {
		TOKEN_MAP[JsonToken.NULL.ordinal()] = 1;
		TOKEN_MAP[JsonToken.STRING.ordinal()] = 2;
	}
}

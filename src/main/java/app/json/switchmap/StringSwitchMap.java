package app.json.switchmap;

import c.e.d.d.c_2;

/**
 * Case table for switches over JSON tokens (null and string).
 */
public final class StringSwitchMap {
	/**
	 * Indexed by token ordinal; tokens not set below map to 0, so only null and string get a case.
	 */
	public static final int[] TOKEN_MAP = new int[c_2.values().length];

	static {
		TOKEN_MAP[c_2.NULL.ordinal()] = 1;
		TOKEN_MAP[c_2.STRING.ordinal()] = 2;
	}
}

package app.json.switchmap;

import c.e.d.d.c_2;

/**
 * Case table for switches over JSON tokens (null and array start).
 */
public final class ArraySwitchMap {
	/**
	 * Indexed by token ordinal; every token other than null and array start stays 0.
	 */
	public static final int[] TOKEN_MAP = new int[c_2.values().length];

	static {
		TOKEN_MAP[c_2.NULL.ordinal()] = 1;
		TOKEN_MAP[c_2.BEGIN_ARRAY.ordinal()] = 2;
	}
}

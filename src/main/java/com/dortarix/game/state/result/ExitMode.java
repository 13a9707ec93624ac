/*
 * Maps the server's exit byte to a session end mode and back by linear search.
 */
package com.dortarix.game.state.result;

/**
 * How the game session ends, as the server's exit mode byte gives it: NONE while it runs, FORCE
 * closes the application, MISSING_REGION when a map needs ROM data the client lacks.
 */
public enum ExitMode
{
	NONE(0),
	FORCE(1),
	MISSING_REGION(2);

	public final byte code;

	private ExitMode(int code)
	{
		this.code = (byte) code;
	}

	/**
	 * Returns null for an unknown code.
	 */
	public static ExitMode fromCode(byte code)
	{
		for (ExitMode mode : values())
			if (mode.code == code)
				return mode;
		// Any code other than 0, 1 or 2, negative ones included, gives null rather than NONE, so
		// callers must check.
		return null;
	}
}

/*
 * Maps fade commands to byte codes, and fromCode maps them back by scanning all values in order.
 */
package com.dortarix.common.battle;

/**
 * Screen fades a map script asks for, by the code of the script's fade command.
 */
public enum FadeType
{
	FADEIN_BLACK(0),
	FADEOUT_BLACK(1),
	FADEIN_WHITE(2),
	FADEOUT_WHITE(3);

	public final byte code;

	private FadeType(int code)
	{
		this.code = (byte) code;
	}

	/**
	 * Returns null for an unknown code.
	 */
	public static FadeType fromCode(byte code)
	{
		for (FadeType type : values())
			if (type.code == code)
				return type;
		// Callers must handle null. For example, code 4 reaches this line because no constant has
		// that code.
		return null;
	}
}

/*
 * Decodes a map type byte by linear search; fromId is the same lookup as fromCode.
 */
package com.dortarix.ax.battle;

/**
 * A map's type, as the map type byte of a map header and the map data packet give it.
 */
public enum Owner
{
	ROUTE(3),
	UNDERGROUND(4),
	UNDERWATER(5),
	INSIDE(8),
	SECRET_BASE(9);

	public final byte code;

	private Owner(int code)
	{
		this.code = (byte) code;
	}

	/**
	 * Returns null for a map type that has no constant.
	 */
	public static Owner fromCode(byte code)
	{
		for (Owner owner : values())
			if (owner.code == code)
				return owner;
		// Codes such as 0 to 2, 6 and 7 have no constant and land here.
		return null;
	}

	public static Owner fromId(byte code)
	{
		return fromCode(code);
	}
}

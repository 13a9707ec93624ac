/*
 * Interns the region byte lazily, so equal bytes always yield the same instance and can be
 * compared by identity.
 */
package com.dortarix.ax.battle;

/**
 * The last byte of a map header and of the map data packet, kept as one shared instance per value.
 */
public final class Region
{
	private static final Region[] BY_CODE = new Region[256];

	public final byte code;

	private Region(byte code)
	{
		this.code = code;
	}

	public static synchronized Region fromCode(byte code)
	{
		// The mask maps negative bytes to slots 128 to 255, e.g. -1 to slot 255.
		Region region = BY_CODE[code & 0xFF];
		if (region == null)
			region = BY_CODE[code & 0xFF] = new Region(code);
		return region;
	}

	public static Region fromId(byte code)
	{
		return fromCode(code);
	}
}

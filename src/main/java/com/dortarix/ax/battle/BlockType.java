/*
 * Decodes the weather byte by linear search over the constants; fromIndex is the same lookup as
 * fromId.
 */
package com.dortarix.ax.battle;

/**
 * A map's weather, as the weather byte of a map header and the map data packet give it.
 */
public enum BlockType
{
	IN_HOUSE_WEATHER(0),
	RAINY_WEATHER(3),
	CUSTOM_SNOW(4),
	RAIN_WITH_THUNDER(5),
	STEADY_MIST(6),
	STEADY_SNOW(7),
	SAND_STORM(8),
	CLOUDY(11),
	HEAVY_RAIN_WITH_THUNDER(13),
	UNKNOWN_THUNDER(15);

	public final byte id;

	private BlockType(int id)
	{
		this.id = (byte) id;
	}

	/**
	 * Returns null for a weather that has no constant.
	 */
	public static BlockType fromId(byte id)
	{
		for (BlockType type : values())
			if (type.id == id)
				return type;
		// Codes between the constants, such as 1 or 2, land here, so callers must handle null.
		return null;
	}

	public static BlockType fromIndex(byte id)
	{
		return fromId(id);
	}
}

/*
 * Decodes the container byte from the server and gives each container's array slot and capacity;
 * fromValue is the same lookup as fromCode.
 */
package com.dortarix.ax.battle;

/**
 * Where a monster is kept. index is the slot of BaseSession's container array; code is the byte the
 * server sends; slotCount is the base capacity of the container.
 */
public enum BoxType
{
	PARTY(0, 6, true),
	PC(1, 60, true),
	DAYCARE(2, 2, false),
	RENTAL_PARTY(3, 6, false),
	TRADE(4, 6, false);

	public final byte index;
	public final byte code;
	public final int slotCount;
	/** Its monsters can be dragged to another slot or box. */
	public final boolean draggable;

	private BoxType(int code, int slotCount, boolean draggable)
	{
		this.draggable = draggable;
		// index follows declaration order, so reordering the constants moves containers in the
		// session array; here it equals code for every constant.
		this.index = (byte) ordinal();
		this.code = (byte) code;
		this.slotCount = slotCount;
	}

	/**
	 * Returns null for an unknown code.
	 */
	public static BoxType fromCode(byte code)
	{
		for (BoxType type : values())
			if (type.code == code)
				return type;
		return null;
	}

	public static BoxType fromValue(byte code)
	{
		return fromCode(code);
	}
}

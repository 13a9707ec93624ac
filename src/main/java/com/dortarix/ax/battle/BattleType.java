/*
 * Maps the battle byte from the server to a layout and gives each side's slot count; fromId and
 * fromCode are the same linear lookup, returning null for an unknown byte.
 */
package com.dortarix.ax.battle;

/**
 * Battle layouts. id is the byte the server sends; slots holds the number of active slots per side
 * (side 0 is the player's); nameId and textId are the text ids of its name and description.
 */
public enum BattleType
{
	SINGLE_BATTLE(0, 1, 1),
	DOUBLE_BATTLE(1, 2, 2),
	TRIPLE_BATTLE(2, 3, 3),
	ROTATION_BATTLE(3, 3, 3),
	HORDE_BATTLE(4, 1, 5),
	DUMMY_BATTLE(5, 1, 1);

	public final byte id;
	public final int nameId;
	public final int textId;
	private final int[] slots;

	private BattleType(int id, int ownSlots, int otherSlots)
	{
		this.id = (byte) id;
		// Text ids follow the id, e.g. TRIPLE_BATTLE gets 2212.
		this.nameId = 2210 + id;
		this.textId = this.nameId;
		this.slots = new int[] { ownSlots, otherSlots };
	}

	/**
	 * Sides past the second have as many slots as the second.
	 */
	public final int getSlotCount(int side)
	{
		// The side is clamped to 0..1: side -1 reads side 0, and side 3 of HORDE_BATTLE reads side
		// 1's 5.
		return slots[Math.max(0, Math.min(side, slots.length - 1))];
	}

	/**
	 * Returns null for an unknown id.
	 */
	public static BattleType fromId(byte id)
	{
		for (BattleType type : values())
			if (type.id == id)
				return type;
		return null;
	}

	public static BattleType fromCode(byte id)
	{
		return fromId(id);
	}
}

/*
 * Describes each stat with its wire code, its place in stage messages and the offsets of the stat
 * formula; lookups by id and by index agree because every id equals the ordinal.
 */
package com.dortarix.ax.battle;

/**
 * Monster stats in base-stat order, followed by the two battle-only stats. statIndex is the
 * stat's place in battle stage messages (HP 0, ATTACK 1 ... EVASION 7).
 */
public enum Stat
{
	HP(0, false, 100, 10),
	ATTACK(1, false, 0, 5),
	DEFENSE(2, false, 0, 5),
	SPEED(3, false, 0, 5),
	SP_ATTACK(4, false, 0, 5),
	SP_DEFENSE(5, false, 0, 5),
	ACCURACY(6, true, 0, 0),
	EVASION(7, true, 0, 0);

	/**
	 * VALUES, ALL, ALL_STATS and KEY_ORDER are one shared array, so writing an element through any
	 * of them changes all four.
	 */
	public static final Stat[] VALUES = values();
	public static final Stat[] ALL = VALUES;
	public static final Stat[] ALL_STATS = VALUES;
	/** The order of the IV bits that make up the hidden type key. */
	public static final Stat[] KEY_ORDER = VALUES;
	/** The six stats a species and a monster carry. */
	public static final Stat[] BASE_STATS = { HP, ATTACK, DEFENSE, SPEED, SP_ATTACK, SP_DEFENSE };

	public final byte id;
	public final byte index;
	public final byte statIndex;
	/** The byte the server sends and receives for the stat. */
	public final byte code;
	public final byte value;
	/** Exists only in battle (stages), never as a species or monster value. */
	public final boolean battleOnly;
	/** Not shown among a monster's stats. */
	public final boolean hidden;
	/** Has no IV or EV. */
	public final boolean excluded;
	public final boolean none;
	public final boolean ignored;
	/** Has no species value, so no EV yield either. */
	public final boolean derived;
	public final boolean defined = true;
	/**
	 * The stat formula is ((baseOffset + iv + 2 * base + ev / 4) * level / 100 + finalOffset):
	 * HP's baseOffset of 100 adds the level once.
	 */
	public final int baseOffset;
	public final int finalOffset;

	private Stat(int statIndex, boolean battleOnly, int baseOffset, int finalOffset)
	{
		// Every flag set below follows battleOnly, so only ACCURACY and EVASION are hidden,
		// excluded and derived.
		this.id = (byte) statIndex;
		this.index = (byte) ordinal();
		this.statIndex = (byte) statIndex;
		this.battleOnly = battleOnly;
		this.hidden = battleOnly;
		this.excluded = battleOnly;
		this.none = battleOnly;
		this.ignored = battleOnly;
		this.derived = battleOnly;
		this.code = (byte) statIndex;
		this.value = (byte) statIndex;
		// e.g. base 50, IV 0, EV 0, level 100: HP gives (100 + 0 + 100 + 0) * 100 / 100 + 10 =
		// 210, and ATTACK gives 100 + 5 = 105.
		this.baseOffset = baseOffset;
		this.finalOffset = finalOffset;
	}

	public final int getIndex()
	{
		return index;
	}

	/**
	 * Returns null for an unknown id.
	 */
	public static Stat fromId(byte id)
	{
		// Linear search; ids outside 0 to 7 give null.
		for (Stat stat : VALUES)
			if (stat.id == id)
				return stat;
		return null;
	}

	public static Stat fromIndex(byte index)
	{
		// Direct array access, with the range check turning negative bytes and indexes past 7 into
		// null.
		return index >= 0 && index < VALUES.length ? VALUES[index] : null;
	}
}

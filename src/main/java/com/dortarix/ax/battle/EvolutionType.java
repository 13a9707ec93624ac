/*
 * Decodes the method byte of a species evolution table into an evolution method with the index of
 * its text.
 */
package com.dortarix.ax.battle;

/**
 * Evolution methods, by the method code of the species evolution table. messageIndex selects the
 * method's text (2550 + messageIndex).
 */
public enum EvolutionType
{
	NONE(0),
	HAPPINESS(1),
	HAPPINESS_DAY(2),
	HAPPINESS_NIGHT(3),
	LEVEL(4),
	TRADE(5),
	TRADE_WITH_ITEM(6),
	TRADE_FOR_OPPOSITE(7),
	ITEM(8),
	ATK_GREATER_THAN_DEF(9),
	ATK_EQUAL_TO_DEF(10),
	ATK_LESS_THAN_DEF(11),
	ALLOW_MONSTER_CREATION(14),
	CREATE_EXTRA_MONSTER(15),
	MAX_BEAUTY(16),
	ITEM_MALE(17),
	ITEM_FEMALE(18),
	LEVEL_ITEM_DAY(19),
	LEVEL_ITEM_NIGHT(20),
	LEVEL_WITH_SKILL(21),
	LEVEL_WITH_MONSTER(22),
	LEVEL_MALE(23),
	LEVEL_FEMALE(24),
	LEVEL_LOCATION_1(25),
	LEVEL_LOCATION_2(26),
	LEVEL_LOCATION_3(27);

	public final byte code;
	public final int messageIndex;

	private EvolutionType(int code)
	{
		this.code = (byte) code;
		// The text id is 2550 + code, e.g. LEVEL uses 2554.
		this.messageIndex = code;
	}

	/**
	 * A code with no constant reads as NONE, so a table slot always has a method.
	 */
	public static EvolutionType fromCode(byte code)
	{
		for (EvolutionType type : values())
			if (type.code == code)
				return type;
		// Codes with no constant, such as 12 and 13, fall here instead of giving null, so callers
		// never need a null check.
		return NONE;
	}
}

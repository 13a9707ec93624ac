/*
 * Maps a wire byte to an entity condition by ordinal.
 */
package com.dortarix.common.battle;

/**
 * What a map entity is doing to the player: nothing, or a trainer who has spotted the player
 * (its aggro mark is shown until the encounter starts).
 */
public enum Condition
{
	NONE,
	TRAINER_AGGRO;

	/** The condition with the wire id, its ordinal; an unknown id is NONE. */
	public static Condition fromId(byte id)
	{
		// Example: id 1 gives TRAINER_AGGRO, while 2 or any negative byte gives NONE, so bad input
		// never throws.
		return id >= 0 && id < values().length ? values()[id] : NONE;
	}
}

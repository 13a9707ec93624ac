/*
 * Defines the elemental types, each with a type code, a separate index and a text id, plus a table
 * of damage multipliers with one row per attacking type. Lookups by code or index go through two
 * maps built at class load and fall back to NONE. Lookups by a second set of text ids go through a
 * switch that returns null when nothing matches. Each constructor fills an 18-slot row with 1.0,
 * and the last static block then overwrites the non-neutral pairs; static blocks run in text order
 * after the constants exist, so the table is complete once class initialisation ends.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

import com.dortarix.ax.super_.text.Messages;

public enum PokemonType
{
	// @formatter:off
	NORMAL 					(0, 	0, 	( short ) 5332),
	FIGHTING 				(1, 	1, 	( short ) 5335),
	FLYING 					(2, 	2, 	( short ) 5367),
	POISON 					(3, 	3, 	( short ) 5333),
	GROUND 					(4, 	4, 	( short ) 5353),
	ROCK 					(5, 	5, 	( short ) 5350),
	BUG 					(6, 	6, 	( short ) 5403),
	GHOST 					(7, 	7, 	( short ) 5357),
	STEEL 					(8, 	8, 	( short ) 5401),
	/**
	 * Code 9 carries index -1, outside the 0 to 17 range the other constants use; no pair in the
	 * table sets slot 9, so it stays 1.0 in every row.
	 */
	QUESTIONQUESTIONQUESTION(9, 	-1, (short)  0),
	FIRE 					(10, 	9, 	( short ) 5338),
	WATER 					(11, 	10, ( short ) 5345),
	GRASS 					(12, 	11, ( short ) 5349),
	ELECTRIC 				(13, 	12, ( short ) 5399),
	PSYCHIC 				(14, 	13, ( short ) 5330),
	ICE 					(15, 	14, ( short ) 5334),
	DRAGON 					(16, 	15, ( short ) 5329),
	DARK 					(17, 	16, ( short ) 5328),
	/**
	 * Code 18 lies past the end of the 18-slot rows, so effectivenessAgainst treats NONE as
	 * neutral; fromCode and fromIndex fall back to it.
	 */
	NONE					(18, 	17, (short)   0);
	// @formatter:on
	
	public static final PokemonType[]	VALUES				= values();
	/**
	 * The 16 types other than NORMAL, QUESTIONQUESTIONQUESTION and NONE, in declaration order.
	 */
	public static final PokemonType[]	CANONICAL_TYPES		= new PokemonType[]{ FIGHTING, FLYING, POISON, GROUND, ROCK, BUG, GHOST, STEEL, FIRE, WATER, GRASS, ELECTRIC, PSYCHIC, ICE, DRAGON, DARK };
	private static final TByteObjectHashMap<PokemonType>	BY_CODE						= new TByteObjectHashMap<PokemonType>();
	/**
	 * Index -1 is stored as a byte key, so fromIndex((byte) -1) returns QUESTIONQUESTIONQUESTION.
	 */
	private static final TByteObjectHashMap<PokemonType>	BY_INDEX					= new TByteObjectHashMap<PokemonType>();
	
	public final byte								code;
	public final byte								index;
	public final short							textId;
	
	static
	{
		for (final PokemonType type : values())
		{
			BY_CODE.put(type.code, type);
			BY_INDEX.put(type.index, type);
		}
	}
	
	/**
	 * Row for this type as attacker, indexed by the defender's code, not its index.
	 */
	private final double[]				effectiveness;
	
	private PokemonType(final int byteValue, final int index, final short textId)
	{
		this.code = (byte) byteValue;
		this.index = (byte) index;
		this.textId = textId;
		// 18 slots cover codes 0 to 17; every pair left unset stays neutral at 1.0.
		this.effectiveness = new double[18];
		for (int i = 0; i < this.effectiveness.length; ++i)
			this.effectiveness[i] = 1.;
	}
	
	/**
	 * Maps a separate run of text ids, 5548 to 5564, one per type; these differ from the textId
	 * field and follow a different order than the codes, and any other value yields null rather
	 * than NONE.
	 */
	public static PokemonType fromTextId(final short textId)
	{
		final PokemonType type;
		switch (textId)
		{
			case 5548:
			{
				type = ( PokemonType.FIRE );
				break;
			}
			case 5549:
			{
				type = ( PokemonType.WATER );
				break;
			}
			case 5550:
			{
				type = ( PokemonType.ELECTRIC );
				break;
			}
			case 5551:
			{
				type = ( PokemonType.GRASS );
				break;
			}
			case 5552:
			{
				type = ( PokemonType.ICE );
				break;
			}
			case 5553:
			{
				type = ( PokemonType.FIGHTING );
				break;
			}
			case 5554:
			{
				type = ( PokemonType.POISON );
				break;
			}
			case 5555:
			{
				type = ( PokemonType.GROUND );
				break;
			}
			case 5556:
			{
				type = ( PokemonType.FLYING );
				break;
			}
			case 5557:
			{
				type = ( PokemonType.PSYCHIC );
				break;
			}
			case 5558:
			{
				type = ( PokemonType.BUG );
				break;
			}
			case 5559:
			{
				type = ( PokemonType.ROCK );
				break;
			}
			case 5560:
			{
				type = ( PokemonType.GHOST );
				break;
			}
			case 5561:
			{
				type = ( PokemonType.DRAGON );
				break;
			}
			case 5562:
			{
				type = ( PokemonType.DARK );
				break;
			}
			case 5563:
			{
				type = ( PokemonType.STEEL );
				break;
			}
			case 5564:
			{
				type = ( PokemonType.NORMAL );
				break;
			}
			default:
			{
				type = null;
				break;
			}
		}
		return type;
	}
	
	public static PokemonType fromIndex(byte index)
	{
		// containsKey comes first because the map returns null for a missing key; index 9 gives
		// FIRE and index 18 gives NONE.
		return BY_INDEX.containsKey(index) ? BY_INDEX.get(index) : NONE;
	}
	
	public static PokemonType fromCode(byte code)
	{
		// Codes and indices part ways from 9 upward: code 10 is FIRE, while index 10 is WATER.
		return BY_CODE.containsKey(code) ? BY_CODE.get(code) : NONE;
	}
	
	private void setEffectiveness(final PokemonType type, final double value)
	{
		// Indexed by the defender's code; the static table calls it only with types whose code is
		// below 18.
		this.effectiveness[type.code] = value;
	}
	
	public final byte getCode()
	{
		return code;
	}
	
	public final String getName(){
		// The message key is the code plus 230000, so FIRE looks up 230010; without an entry the
		// constant name is used.
		return Messages.has(this.code + 230000) ? Messages.get(this.code + 230000) : toString();
	}
	
	public final double effectivenessAgainst(final PokemonType defender)
	{
		// Multiplier for this type attacking defender: FIRE against GRASS reads slot 12 and gives
		// 2.0, NORMAL against GHOST gives 0, and any pair not set below gives 1.0.
		return defender.code >= this.effectiveness.length ? 1. : this.effectiveness[defender.code];
	}
	
	/**
	 * X.setEffectiveness(Y, v) means X hitting Y is scaled by v; only non-neutral pairs are
	 * listed, and NONE and QUESTIONQUESTIONQUESTION appear nowhere.
	 */
	static
	{
		NORMAL.setEffectiveness(ROCK, 0.5);
		NORMAL.setEffectiveness(GHOST, 0);
		NORMAL.setEffectiveness(STEEL, 0.5);
		
		FIRE.setEffectiveness(FIRE, 0.5);
		FIRE.setEffectiveness(WATER, 0.5);
		FIRE.setEffectiveness(GRASS, 2.0);
		FIRE.setEffectiveness(ICE, 2.0);
		FIRE.setEffectiveness(BUG, 2.0);
		FIRE.setEffectiveness(ROCK, 0.5);
		FIRE.setEffectiveness(DRAGON, 0.5);
		FIRE.setEffectiveness(STEEL, 2.0);
		
		WATER.setEffectiveness(FIRE, 2.0);
		WATER.setEffectiveness(WATER, 0.5);
		WATER.setEffectiveness(GRASS, 0.5);
		WATER.setEffectiveness(GROUND, 2.0);
		WATER.setEffectiveness(ROCK, 2.0);
		WATER.setEffectiveness(DRAGON, 0.5);
		
		ELECTRIC.setEffectiveness(WATER, 2.0);
		ELECTRIC.setEffectiveness(ELECTRIC, 0.5);
		ELECTRIC.setEffectiveness(GRASS, 0.5);
		ELECTRIC.setEffectiveness(GROUND, 0);
		ELECTRIC.setEffectiveness(FLYING, 2.0);
		ELECTRIC.setEffectiveness(DRAGON, 0.5);
		
		GRASS.setEffectiveness(FIRE, 0.5);
		GRASS.setEffectiveness(WATER, 2.0);
		GRASS.setEffectiveness(GRASS, 0.5);
		GRASS.setEffectiveness(POISON, 0.5);
		GRASS.setEffectiveness(GROUND, 2);
		GRASS.setEffectiveness(FLYING, 0.5);
		GRASS.setEffectiveness(BUG, 0.5);
		GRASS.setEffectiveness(ROCK, 2.0);
		GRASS.setEffectiveness(DRAGON, 0.5);
		GRASS.setEffectiveness(STEEL, 0.5);
		
		ICE.setEffectiveness(FIRE, 0.5);
		ICE.setEffectiveness(WATER, 0.5);
		ICE.setEffectiveness(GRASS, 2.0);
		ICE.setEffectiveness(ICE, 0.5);
		ICE.setEffectiveness(GROUND, 2.0);
		ICE.setEffectiveness(FLYING, 2.0);
		ICE.setEffectiveness(DRAGON, 2.0);
		ICE.setEffectiveness(STEEL, 0.5);
		
		FIGHTING.setEffectiveness(NORMAL, 2);
		FIGHTING.setEffectiveness(ICE, 2);
		FIGHTING.setEffectiveness(POISON, 0.5);
		FIGHTING.setEffectiveness(FLYING, 0.5);
		FIGHTING.setEffectiveness(PSYCHIC, 0.5);
		FIGHTING.setEffectiveness(BUG, 0.5);
		FIGHTING.setEffectiveness(ROCK, 2);
		FIGHTING.setEffectiveness(GHOST, 0);
		FIGHTING.setEffectiveness(DARK, 2);
		FIGHTING.setEffectiveness(STEEL, 2);
		
		POISON.setEffectiveness(GRASS, 2);
		POISON.setEffectiveness(POISON, 0.5);
		POISON.setEffectiveness(GROUND, 0.5);
		POISON.setEffectiveness(ROCK, 0.5);
		POISON.setEffectiveness(GHOST, 0.5);
		POISON.setEffectiveness(STEEL, 0);
		
		GROUND.setEffectiveness(FIRE, 2.0);
		GROUND.setEffectiveness(ELECTRIC, 2.0);
		GROUND.setEffectiveness(GRASS, 0.5);
		GROUND.setEffectiveness(POISON, 2.0);
		GROUND.setEffectiveness(FLYING, 0);
		GROUND.setEffectiveness(BUG, 0.5);
		GROUND.setEffectiveness(ROCK, 2.0);
		GROUND.setEffectiveness(STEEL, 2);
		
		FLYING.setEffectiveness(ELECTRIC, 0.5);
		FLYING.setEffectiveness(GRASS, 2);
		FLYING.setEffectiveness(FIGHTING, 2);
		FLYING.setEffectiveness(BUG, 2);
		FLYING.setEffectiveness(ROCK, 0.5);
		FLYING.setEffectiveness(STEEL, 0.5);
		
		PSYCHIC.setEffectiveness(FIGHTING, 2.0);
		PSYCHIC.setEffectiveness(POISON, 2.0);
		PSYCHIC.setEffectiveness(PSYCHIC, 0.5);
		PSYCHIC.setEffectiveness(DARK, 0);
		PSYCHIC.setEffectiveness(STEEL, 0.5);
		
		BUG.setEffectiveness(FIRE, 0.5);
		BUG.setEffectiveness(GRASS, 2.0);
		BUG.setEffectiveness(FIGHTING, 0.5);
		BUG.setEffectiveness(POISON, 0.5);
		BUG.setEffectiveness(FLYING, 0.5);
		BUG.setEffectiveness(PSYCHIC, 2.0);
		BUG.setEffectiveness(GHOST, 0.5);
		BUG.setEffectiveness(DARK, 2.0);
		BUG.setEffectiveness(STEEL, 0.5);
		
		ROCK.setEffectiveness(FIRE, 2.0);
		ROCK.setEffectiveness(ICE, 2.0);
		ROCK.setEffectiveness(FIGHTING, 0.5);
		ROCK.setEffectiveness(GROUND, 0.5);
		ROCK.setEffectiveness(FLYING, 2.0);
		ROCK.setEffectiveness(BUG, 2.0);
		ROCK.setEffectiveness(STEEL, 0.5);
		
		GHOST.setEffectiveness(NORMAL, 0);
		GHOST.setEffectiveness(PSYCHIC, 2);
		GHOST.setEffectiveness(GHOST, 2);
		GHOST.setEffectiveness(DARK, 0.5);
		GHOST.setEffectiveness(STEEL, 0.5);
		
		DRAGON.setEffectiveness(DRAGON, 2);
		DRAGON.setEffectiveness(STEEL, 0.5);
		
		DARK.setEffectiveness(FIGHTING, 0.5);
		DARK.setEffectiveness(PSYCHIC, 2.0);
		DARK.setEffectiveness(GHOST, 2.0);
		DARK.setEffectiveness(DARK, 0.5);
		DARK.setEffectiveness(STEEL, 0.5);
		
		STEEL.setEffectiveness(FIRE, 0.5);
		STEEL.setEffectiveness(WATER, 0.5);
		STEEL.setEffectiveness(ELECTRIC, 0.5);
		STEEL.setEffectiveness(ICE, 2.0);
		STEEL.setEffectiveness(ROCK, 2.0);
		STEEL.setEffectiveness(STEEL, 0.5);
	}
}

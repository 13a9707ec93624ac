/*
 * A Form is one variant within a ClothingSlot. It keeps its flag bits and its per-slot exclusion
 * lists, and it holds up to three SpriteSheets, one per SpriteKind index. Its dex number, global
 * index, gender and special status are all derived from the flags, the index and the owning
 * species.
 */
package com.dortarix.ax.sprites;

import com.dortarix.ax.super_.text.Messages;

public class Form
{
	public static byte UNSET = -1;

	public static int FLAG_MALE = 1;
	public static int FLAG_FEMALE = 2;
	public static int FLAG_HAS_DEX = 4;
	public static int FLAG_BIT_8 = 8;
	public static int FLAG_BIT_16 = 16;
	public static int FLAG_BIT_32 = 32;
	public static int FLAG_BIT_64 = 64;
	public static int FLAG_BIT_128 = 128;
	public static int FLAG_BIT_256 = 256;
	public static int FLAG_BIT_512 = 512;
	public static int FLAG_BIT_1024 = 1024;
	public static int FLAG_BIT_2048 = 2048;
	public static int FLAG_BIT_4096 = 4096;

	public final ClothingSlot species;
	public final byte index;
	public final String defaultName;
	public final short dex;
	public final short flags;
	/**
	 * Three slots match SpriteKind indices 0 to 2, so each Form has at most one sheet per kind.
	 */
	private SpriteSheet[] spriteSheets = new SpriteSheet[3];

	// [slotValue][availableSlotId]
	private final int[][] exclusions;

	public Form( ClothingSlot c, byte ix, String defaultName, short flags, int[][] exclusions )
	{
		this.species = c;
		this.index = ix;
		this.defaultName = defaultName;
		// The species is dereferenced only when FLAG_HAS_DEX is set, so base forms built with a
		// null species and zero flags get -1 safely. For example, species id 3 and index 5 give
		// 2000 + 768 + 5 = 2773.
		this.dex = ( FLAG_HAS_DEX & flags ) == FLAG_HAS_DEX ? (short) ( 2000 + species.id * 256 + ( index & 0xFF ) ) : -1;
		this.exclusions = exclusions;
		this.flags = flags;
	}
	
	public final int globalIndex()
	{
		// The byte index is masked with 0xFF so that indices 128 to 255 add as positive numbers.
		return species.baseIndex() + ( index & 0xFF );
	}
	
	public final boolean hasBit4096()
	{
		return ( flags & FLAG_BIT_4096 ) != 0;
	}

	public final boolean hasBit16()
	{
		return ( flags & FLAG_BIT_16 ) != 0;
	}
	
	public final byte getGender()
	{
		// Male wins when both gender bits are set. It returns 0 for male, 1 for female and -1 for
		// neither.
		return ( flags & FLAG_MALE ) != 0 ? (byte) 0 : ( flags & FLAG_FEMALE ) != 0 ? (byte) 1 : (byte) -1;
	}
	
	public final String getDisplayName()
	{
		return !Messages.has( globalIndex() ) ? defaultName : Messages.get( globalIndex() );
	}
	
	public final boolean isSpecial()
	{
		return species == ClothingSlot.EYES && index < 2 || ( flags & FLAG_BIT_1024 ) != 0;
	}
	
	/**
	 * @param slotBit
	 * @param id
	 * @return the id if available; default or disabled id otherwise
	 */
	public final byte resolveSlot( byte slotBit, byte id )
	{
		// A slot with no list, or an empty list, leaves the id unchanged. For example, with
		// exclusions[1] = {3, 4}, resolveSlot(1, 4) returns 0 and resolveSlot(1, 5) returns 5.
		if ( slotBit >= exclusions.length || exclusions[slotBit].length == 0 )
		{
			return id;
		}
		else
		{
			for ( int exclusion : exclusions[slotBit] )
			{
				if ( exclusion == id ) return (byte) 0;
			}

			return id;
		}
	}

	public final SpriteSheet getSpriteSheet( SpriteKind st )
	{
		return spriteSheets[st.index];
	}

	public final SpriteSheet createSpriteSheet( SpriteKind kind, byte frameCount )
	{
		// Calling this again for the same kind replaces the earlier sheet.
		spriteSheets[kind.index] = new SpriteSheet( this, kind, frameCount );
		return spriteSheets[kind.index];
	}

	public final boolean isStatic()
	{
		return ( flags & FLAG_BIT_256 ) != 0;
	}
	
	public final boolean hasBit2048()
	{
		return ( flags & FLAG_BIT_2048 ) != 0;
	}
}

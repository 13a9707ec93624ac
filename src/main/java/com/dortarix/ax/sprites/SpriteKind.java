/*
 * Three sprite kinds, each carrying the slot index used for a Form's sheet array.
 */
package com.dortarix.ax.sprites;

public enum SpriteKind
{
	OW( 0 ), THROW( 1 ), PROFILE( 2 );

	public static final SpriteKind[] VALUES = values();

	public int index;

	SpriteKind( int index )
	{
		this.index = index;
	}
}

/*
 * Describes one stored sprite entry in one of two shapes. A packed entry sets index, bufferOffset
 * and dataSize, and an unpacked entry sets dataPosition and dataLength. The fields that belong to
 * the other shape are zero. Each constructor throws a RuntimeException if its isPacked argument
 * contradicts the shape it builds.
 */
package com.dortarix.ax.sprites;

public final class SpriteData
{
	/**
	 * Check this field first, because only the fields of the matching shape carry values.
	 */
	public final boolean isPacked;
	public final byte layer;

	public final byte index;

	public final int bufferOffset;

	public final int dataSize;

	// dataPosition, dataLength: where it's stored in a file
	public final int dataPosition;
	public final int dataLength;

	// packed
	public SpriteData( boolean isPacked, byte layer, byte index, int bufferOffset, int dataSize )
	{
		this.isPacked = isPacked;
		this.layer = layer;
		this.index = index;

		this.bufferOffset = bufferOffset;
		this.dataSize = dataSize;

		this.dataPosition = 0;
		this.dataLength = 0;

		if ( isPacked == false ) throw new RuntimeException();
	}

	// unpacked
	public SpriteData( boolean isPacked, byte layer, int dataPosition, int dataLength )
	{
		this.isPacked = isPacked;
		this.layer = layer;

		this.dataPosition = dataPosition;
		this.dataLength = dataLength;

		this.index = 0;
		this.bufferOffset = 0;
		this.dataSize = 0;

		if ( isPacked ) throw new RuntimeException();
	}
}

package com.dortarix.ax.bytes;

public final class BitFlags
{
	public static int maxCount = 11;

	public static boolean isTypeTwo( byte userPlatform )
	{
		return userPlatform == 2;
	}

	public static boolean isTypeZeroOrOne( byte userPlatform )
	{
		return userPlatform == 0 || userPlatform == 1;
	}

	/**
	 * From a provided byte array, returns a byte of bits
	 * 
	 * @param flippedBits
	 *        the byte[] to read
	 * @return byte bits set to the provided bits array
	 */
	public static byte toBitmask( byte[] flippedBits )
	{
		// A null or empty array yields 0.
		byte bits = 0x00;
		if ( flippedBits != null && flippedBits.length > 0 )
		{
			for ( byte bitIndex : flippedBits )
			{
				// Each entry is a bit position; the result is narrowed to a byte, so only
				// positions 0 to 7 survive. For example, {0, 3} gives 0b1001 = 9.
				bits |= 1 << bitIndex;
			}
		}
		return bits;
	}

}

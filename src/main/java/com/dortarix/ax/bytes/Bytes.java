package com.dortarix.ax.bytes;

public final class Bytes
{

	public static byte highByte( short tilingLocal )
	{

		// Keeps bits 8 to 15, so 0x1234 gives 0x12.
		return (byte) ( ( tilingLocal >> 8 ) & 0xff );
	}

	/**
	 * Serializes a short from 2 bytes.
	 * 
	 * @param byteLow
	 * @param byteHigh
	 */
	public static short toShort( byte byteLow, byte byteHigh )
	{
		// Masking stops sign extension: low 0x34 and high 0x12 give 0x1234.
		return (short) ( ( byteLow & 0xFF ) | ( ( byteHigh & 0xFF ) << 8 ) );
	}

	/**
	 * Supports integers up to 16777215 ( 2^24 - 1 ), 17 million
	 * 
	 * @param pxId1
	 * @param pxId2
	 * @param pxId3
	 */
	public static int toInt24( byte pxId1, byte pxId2, byte pxId3 )
	{
		return ( pxId1 & 0xFF ) | ( ( pxId2 & 0xFF ) << 8 ) | ( ( pxId3 & 0xFF ) << 16 );
	}

	/**
	 * Packs a short above a byte, up to 24 bits: 16777215
	 * 
	 * @param sheetId
	 * @param pxId
	 */
	public static int packInt( byte sheetId, short pxId )
	{
		return ( pxId & 0xFFFF ) << 8 | ( sheetId & 0xFF );
	}

}

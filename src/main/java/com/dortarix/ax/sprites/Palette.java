/*
 * A fixed table of 48 palette entries, coded 0 to 47, each with a base color, a shade made from it
 * with a per-entry lerp amount, and that shade converted for libgdx. A Trove map keyed by code is
 * filled once in the static block, and fromCode looks entries up in it. SEQUENCE reorders the
 * entries into eight rows of ten that step up through a family's shades and back down.
 */
package com.dortarix.ax.sprites;

import com.badlogic.gdx.graphics.Color;
import com.dortarix.game.color.Color2;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum Palette
{
	PAL1_0( 0, new Color2( 0, 0, 0 ), 0 ), PAL1_1( 1, new Color2( 32, 32, 42 ), 30 ), PAL1_2( 2, new Color2( 162, 190,
		180 ), 160 ), PAL2_0( 3, new Color2( 32, 32, 42 ), 74 ), PAL2_1( 4, new Color2( 32, 32, 52 ), 110 ), PAL2_2( 5,
		new Color2( 32, 32, 42 ), 180 ), PAL3_0( 6, new Color2( 100, 170, 254 ), 188 ), PAL3_1( 7, new Color2( 92, 152,
		204 ), 196 ), PAL3_2( 8, new Color2( 44, 80, 194 ), 162 ), PAL4_0( 9, new Color2( 2, 180, 208 ), 108 ), PAL4_1(
		10, new Color2( 40, 190, 200 ), 160 ), PAL4_2( 11, new Color2( 48, 172, 166 ), 172 ), PAL5_0( 12, new Color2(
		50, 232, 134 ), 146 ), PAL5_1( 13, new Color2( 62, 200, 118 ), 180 ), PAL5_2( 14, new Color2( 30, 162, 108 ),
		180 ), PAL6_0( 15, new Color2( 76, 240, 46 ), 138 ), PAL6_1( 16, new Color2( 86, 212, 52 ), 174 ), PAL6_2( 17,
		new Color2( 20, 172, 42 ), 180 ), PAL7_0( 18, new Color2( 146, 212, 46 ), 152 ), PAL7_1( 19, new Color2( 126,
		196, 56 ), 180 ), PAL7_2( 20, new Color2( 92, 152, 34 ), 188 ), PAL8_0( 21, new Color2( 194, 220, 76 ), 188 ),
	PAL8_1( 22, new Color2( 180, 214, 74 ), 220 ), PAL8_2( 23, new Color2( 184, 200, 56 ), 222 ), PAL9_0( 24,
		new Color2( 254, 190, 24 ), 150 ), PAL9_1( 25, new Color2( 254, 186, 0 ), 164 ), PAL9_2( 26, new Color2( 254,
		150, 4 ), 160 ), PAL10_0( 27, new Color2( 250, 110, 4 ), 160 ), PAL10_1( 28, new Color2( 254, 114, 0 ), 180 ),
	PAL10_2( 29, new Color2( 242, 72, 10 ), 182 ), PAL11_0( 30, new Color2( 186, 124, 4 ), 124 ), PAL11_1( 31,
		new Color2( 164, 102, 14 ), 180 ), PAL11_2( 32, new Color2( 154, 74, 28 ), 210 ), PAL12_0( 33, new Color2(
		254, 48, 4 ), 160 ), PAL12_1( 34, new Color2( 254, 48, 20 ), 190 ), PAL12_2( 35, new Color2( 254, 54, 56 ),
		214 ), PAL13_0( 36, new Color2( 254, 8, 38 ), 94 ), PAL13_1( 37, new Color2( 250, 124, 144 ), 210 ), PAL13_2(
		38, new Color2( 248, 60, 106 ), 172 ), PAL14_0( 39, new Color2( 254, 76, 146 ), 126 ), PAL14_1( 40, new Color2(
		250, 60, 136 ), 146 ), PAL14_2( 41, new Color2( 218, 34, 134 ), 134 ), PAL15_0( 42, new Color2( 210, 4, 238 ),
		86 ), PAL15_1( 43, new Color2( 160, 80, 220 ), 170 ), PAL15_2( 44, new Color2( 158, 40, 174 ), 160 ), PAL16_0(
		45, new Color2( 86, 4, 222 ), 82 ), PAL16_1( 46, new Color2( 84, 32, 196 ), 110 ), PAL16_2( 47, new Color2( 54,
		4, 200 ), 116 );

	/**
	 * values() builds a new array on every call, so it is cached once here.
	 */
	public static final Palette[] VALUES = values();
	/**
	 * This map is only filled by the static block below, which must come after VALUES in
	 * declaration order because it loops over VALUES.
	 */
	private static final TByteObjectHashMap<Palette> BY_CODE = new TByteObjectHashMap<>();
	/**
	 * The first row climbs PAL1 into PAL2 and walks back down to PAL1_1. Every later row runs one
	 * family 0,1,2,1,0 and then the next family the same way.
	 */
	public static final Palette[] SEQUENCE = {
		Palette.PAL1_0, Palette.PAL1_1, Palette.PAL1_2, Palette.PAL2_0, Palette.PAL2_1, Palette.PAL2_2, Palette.PAL2_1,
		Palette.PAL2_0, Palette.PAL1_2, Palette.PAL1_1,

		Palette.PAL3_0, Palette.PAL3_1, Palette.PAL3_2, Palette.PAL3_1, Palette.PAL3_0, Palette.PAL4_0, Palette.PAL4_1,
		Palette.PAL4_2, Palette.PAL4_1, Palette.PAL4_0,

		Palette.PAL5_0, Palette.PAL5_1, Palette.PAL5_2, Palette.PAL5_1, Palette.PAL5_0, Palette.PAL6_0, Palette.PAL6_1,
		Palette.PAL6_2, Palette.PAL6_1, Palette.PAL6_0,

		Palette.PAL7_0, Palette.PAL7_1, Palette.PAL7_2, Palette.PAL7_1, Palette.PAL7_0, Palette.PAL8_0, Palette.PAL8_1,
		Palette.PAL8_2, Palette.PAL8_1, Palette.PAL8_0,

		Palette.PAL9_0, Palette.PAL9_1, Palette.PAL9_2, Palette.PAL9_1, Palette.PAL9_0, Palette.PAL10_0,
		Palette.PAL10_1, Palette.PAL10_2, Palette.PAL10_1, Palette.PAL10_0,

		Palette.PAL11_0, Palette.PAL11_1, Palette.PAL11_2, Palette.PAL11_1, Palette.PAL11_0, Palette.PAL12_0,
		Palette.PAL12_1, Palette.PAL12_2, Palette.PAL12_1, Palette.PAL12_0,

		Palette.PAL13_0, Palette.PAL13_1, Palette.PAL13_2, Palette.PAL13_1, Palette.PAL13_0, Palette.PAL14_0,
		Palette.PAL14_1, Palette.PAL14_2, Palette.PAL14_1, Palette.PAL14_0,

		Palette.PAL15_0, Palette.PAL15_1, Palette.PAL15_2, Palette.PAL15_1, Palette.PAL15_0, Palette.PAL16_0,
		Palette.PAL16_1, Palette.PAL16_2, Palette.PAL16_1, Palette.PAL16_0
	};

	static
	{
		for ( Palette p : VALUES )
		{
			BY_CODE.put( p.code, p );
		}
	}

	public byte code;
	public Color2 baseColor, shade;
	public Color libgdxColor;
	/**
	 * Each constant has one tint instance, so any change made to it is seen by every user of that
	 * constant.
	 */
	public Color tint = new Color();
	public int halfStep;

	Palette( int code, Color2 baseColor, int lerpAmount )
	{
		this.code = (byte) code;
		this.baseColor = baseColor;
		// This is half the lerp amount; for example, PAL2_0's 74 gives 37.
		halfStep = lerpAmount / 2;
		// shade is whatever baseColor.lerpToWhite returns for this constant's lerp amount.
		shade = baseColor.lerpToWhite( lerpAmount );
		// The 0 to 255 channels are divided by 255f to get libgdx's 0 to 1 floats, with alpha
		// fixed at fully opaque.
		libgdxColor = new Color( shade.getRed() / 255f, shade.getGreen() / 255f, shade.getBlue() / 255f, 1f );
	}

	public static Palette fromCode( byte code )
	{
		// The containsKey check makes an unknown code fall back to PAL1_0 instead of returning
		// null.
		return BY_CODE.containsKey( code ) ? BY_CODE.get( code ) : PAL1_0;
	}
}

/*
 * Lists ten colors with byte codes 0 to 9 and finds a color from its stored code through a map
 * built when the class loads.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum PokemonColor
{
    RED(0),
    BLUE(1),
    YELLOW(2),
    GREEN(3),
    BLACK(4),
    BROWN(5),
    PURPLE(6),
    GRAY(7),
    WHITE(8),
    PINK(9);

    private static final TByteObjectHashMap<PokemonColor> colorsByCode = new TByteObjectHashMap<PokemonColor>();

    private final byte code;

    PokemonColor(int code)
    {
        this.code = (byte) code;
    }

    static
    {
        for (PokemonColor color : values())
        {
            colorsByCode.put(color.code, color);
        }
    }

    public static PokemonColor fromCode(byte code)
    {
        // Returns null for a code with no entry, such as 10.
        return colorsByCode.get(code);
    }
}

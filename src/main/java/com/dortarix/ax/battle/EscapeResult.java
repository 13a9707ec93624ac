/*
 * Turns a stored escape code into one of four escape outcomes.
 */
package com.dortarix.ax.battle;

public enum EscapeResult
{
    NORMAL_SUCCESS((byte) 0),
    NORMAL_FAIL((byte) 1),
    HORDE_CANT_ESCAPE((byte) 2),
    ITEM_GOT_AWAY((byte) 3);

    private byte code;

    EscapeResult(byte code) { this.code = code; }

    public static EscapeResult fromCode(byte code)
    {
        // Codes other than 0, 2 and 3, including 1 and unknown values such as 9, map to
        // NORMAL_FAIL.
        return (code == 0) ? NORMAL_SUCCESS :
                (code == 2) ? HORDE_CANT_ESCAPE :
                        (code == 3) ? ITEM_GOT_AWAY :
                                NORMAL_FAIL;
    }
}

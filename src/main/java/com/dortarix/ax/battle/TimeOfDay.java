/*
 * Lists five times of day, each with a byte id, an hour text id and a daytime flag.
 */
package com.dortarix.ax.battle;

public enum TimeOfDay
{
    MORNING    (0, 1148, true),
    DAY        (1, 1157, true),
    EVENING    (2, 1149, true),
    /**
     * Both night periods share hour code 1158 and are not daytime.
     */
    NIGHT      (3, 1158, false),
    NIGHT_AFTER_MIDNIGHT (4, 1158, false);

    private final byte id;
    public final boolean daytime;
    public final int hourCode;

    TimeOfDay(int id, int hourCode, boolean daytime)
    {
        this.id = (byte) id;
        this.hourCode = hourCode;
        this.daytime = daytime;
    }

}

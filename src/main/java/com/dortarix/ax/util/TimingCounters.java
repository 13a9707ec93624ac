/*
 * Static timestamps and a counter, with no logic or locking here.
 */
package com.dortarix.ax.util;

public final class TimingCounters {
    public static long tickStampA;
    public static long tickStampB;
    public static int counter;
}

/*
 * Base for strategies that turn a RomFile into an int offset. timedResolve wraps resolve and adds
 * the elapsed milliseconds to a static total shared by all resolvers.
 */
package com.dortarix.ax.super_.syntax.offset;

import com.dortarix.client.rom.RomFile;

public abstract class OffsetResolver implements Cloneable {
    public static long totalElapsedMillis;
    /**
     * The pattern resolvers read this to decide whether to log when the file buffer has no backing
     * array.
     */
    public static boolean logSlowSearch = true;

    public abstract int resolve(RomFile romFile);

    public final int timedResolve(RomFile romFile) {
        // The clock has millisecond granularity, so a cache hit usually adds 0 to the total.
        long now = System.currentTimeMillis();
        int result = resolve(romFile);
        totalElapsedMillis += (System.currentTimeMillis() - now);
        return result;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /** Shallow copy; null if cloning fails. */
    public final OffsetResolver copy() {
        OffsetResolver clone;
        try {
            clone = (OffsetResolver) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            clone = null;
        }
        return clone;
    }
}

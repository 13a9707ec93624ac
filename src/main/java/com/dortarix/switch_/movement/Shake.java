/*
 * Singleton screen-shake state: update advances a flip counter every interval until endTime and
 * then zeroes the offsets, and the getters negate each offset on odd flips so the view alternates
 * sides.
 */
package com.dortarix.switch_.movement;

import com.dortarix.ax.util.TimingCounters;

public final class Shake {
    private static final Shake instance = new Shake();
    public long lastTick = 0L;
    public long endTime = 0L;
    public int flip = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    public int interval = 0;

    public static Shake getInstance() {
        return instance;
    }

    public static int toPixels(short s) {
        // For example, 2 gives 2 * 15 * 4 = 120; the short is widened to int before the
        // multiplication.
        return s * 15 * 4;
    }

    // Flips the offset sign every interval until the end time, then resets it.
    public final void update() {
        if (TimingCounters.tickStampA < this.endTime) {
            // The comparison is strictly greater, so an interval of 0 flips on every tick that
            // advances.
            if (TimingCounters.tickStampA - this.lastTick > this.interval) {
                this.lastTick = TimingCounters.tickStampA;
                ++this.flip;
            }
        } else {
            this.offsetY = 0;
            this.offsetX = 0;
        }

    }

    public final int getOffsetX() {
        return this.flip % 2 == 0 ? this.offsetX : -this.offsetX;
    }

    public final int getOffsetY() {
        return this.flip % 2 == 0 ? this.offsetY : -this.offsetY;
    }
}

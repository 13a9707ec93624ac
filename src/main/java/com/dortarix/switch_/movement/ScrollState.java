/*
 * A singleton that holds the timing and tile coordinates of one step-by-step movement and is read
 * each frame to turn the tick clock into positions at 16 units per tile. start resets it around a
 * tile. getCurrentX and getCurrentY interpolate from the current tile toward the start tile at
 * duration / steps ticks per tile, and isReady says when the next movement may begin. enqueue adds
 * movement events to a queue under a lock.
 */
package com.dortarix.switch_.movement;

import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.util.TimingCounters;

import java.util.LinkedList;
import java.util.Queue;

public final class ScrollState {
    private static final ScrollState instance = new ScrollState();
    /**
     * A LinkedList is not thread-safe by itself; enqueue locks it, so other readers and writers
     * must hold the same monitor.
     */
    public final Queue<MovementType> pendingEvents = new LinkedList<>();
    public long startTime = 0L;
    public long lastTime = 0L;
    public long endTime = 0L;
    public long nextTime = 0L;
    public short startX = 0;
    public short startY = 0;
    public short currentX = 0;
    public short currentY = 0;
    public int duration = 0;
    public int steps = 0;

    public static ScrollState getInstance() {
        return instance;
    }

    /**
     * Both pairs start on the given tile and all timing is zeroed, so the getters return the start
     * tile until steps is set.
     */
    public final void start(short startX, short startY) {
        this.startX = startX;
        this.startY = startY;
        this.currentX = startX;
        this.currentY = startY;
        this.steps = 0;
        this.startTime = 0L;
        this.lastTime = 0L;
        this.endTime = 0L;
        this.nextTime = 0L;
        this.duration = 0;
    }

    // Interpolates 16 units per tile while a step is in progress.
    public final int getCurrentX() {
        // getCurrentX works from the currentY and startY pair. For example, duration 200 and steps
        // 2 give 100 per tile; with currentY 5, startY 6 and 50 elapsed it returns 5*16 +
        // 50*16/100 = 88, moving toward 96.
        if (this.steps > 0 && this.currentY != this.startY) {
            long currentTimeA = TimingCounters.tickStampA - this.endTime;
            if (currentTimeA < Math.abs(this.currentY - this.startY) * (this.duration / this.steps)) {
                if (this.currentY < this.startY) {
                    return this.currentY * 16 + (int) (currentTimeA * 16L / (this.duration / this.steps));
                }

                return this.currentY * 16 + (int) (currentTimeA * 16L / (this.duration / this.steps)) * -1;
            }
        }

        // Once the time for the whole distance has passed, the current coordinate snaps to the
        // start tile and that tile's exact position is returned.
        this.currentY = this.startY;
        return this.startY * 16;
    }

    public final void enqueue(MovementType... events) {
        synchronized (this.pendingEvents) {
            for (MovementType event : events) {
                // Null events are skipped.
                if (event != null) {
                    this.pendingEvents.add(event);
                }
            }
        }
    }

    public final int getCurrentY() {
        // Mirrors getCurrentX on the X pair: currentX 3, startX 2, 100 per tile and 25 elapsed
        // give 48 - 4 = 44, heading toward 32.
        if (this.steps > 0 && this.currentX != this.startX) {
            long currentTimeA = TimingCounters.tickStampA - this.endTime;
            if (currentTimeA < Math.abs(this.currentX - this.startX) * (this.duration / this.steps)) {
                return this.currentX > this.startX
                        ? this.currentX * 16 - (int) (currentTimeA * 16L / (this.duration / this.steps))
                        : this.currentX * 16 - (int) (currentTimeA * 16L / (this.duration / this.steps)) * -1;
            }
        }

        this.currentX = this.startX;
        return this.startX * 16;
    }

    public final boolean isReady() {
        // Ready only when nextTime is not in the future, the whole duration since startTime has
        // passed, and more than MovementController.minIdleTicks have passed since lastTime.
        return this.nextTime > TimingCounters.tickStampA
                ? false
                : TimingCounters.tickStampA - this.startTime <= this.duration
                ? false
                : TimingCounters.tickStampA - this.lastTime > MovementController.minIdleTicks;
    }
}

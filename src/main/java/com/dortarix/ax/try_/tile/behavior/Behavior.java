/*
 * Holds one movement behavior, keyed by a byte: its facing, its MovementType actions, a bitmask of
 * the directions those actions use, and flags that BehaviorTable sets, such as paused,
 * highPriority and enabled. The base class returns defaults that subclasses may override: a delay
 * from Rng, not throwing, no action, and itself for any direction. isWithinRange checks whether
 * two tile positions lie inside per-axis limits, which setDirections derives from the actions.
 */
package com.dortarix.ax.try_.tile.behavior;

import com.dortarix.ax.util.Rng;
import com.dortarix.ax.try_.layout.MovementType;

public class Behavior {
    public final byte key;

    protected MovementType[] directions;
    // default direction is down
    protected byte facing = 0;
    public byte directionBits = 0;

    private boolean timed = false;
    public boolean paused = false;

    public boolean highPriority = false;

    // set by BehaviorTable
    boolean enabled = false;

    public Behavior(byte key) {
        this.key = key;
        directions = new MovementType[0];
    }

    public Behavior(byte key, byte facing, MovementType... directions) {
        this.key = key;
        this.facing = facing;
        setDirections(directions);
    }

    public int getDelay() {
        return Rng.nextIntRange(1000, 1500);
    }

    public Behavior forDirection(byte direction) {
        return this;
    }

    public boolean isThrowing() {
        return false;
    }

    public MovementType getActionAt(int index, int subindex, int jump) {
        return null;
    }

    private boolean limitX = false;
    private boolean limitY = true;

    /**
     * An axis that is never limited gets a tolerance of 0. Once enabled, a limited axis tolerates
     * at least 1. Example with default limits and enabled set: (5,5) against (5,6) with deltas 0,0
     * raises deltaY to 1, so the result is true; (6,5) against (5,5) fails on X.
     */
    public boolean isWithinRange(short aX, short aY, short bX, short bY, int deltaX, int deltaY) {
        if (aX == bX && aY == bY) {
            return true;
        }

        if (!limitX) {
            deltaX = 0;
        } else if (enabled && deltaX <= 0) {
            deltaX = 1;
        }

        if (!limitY) {
            deltaY = 0;
        } else if (enabled && deltaY <= 0) {
            deltaY = 1;
        }

        if (Math.abs(aX - bX) > deltaX) {
            return false;
        }
        if (Math.abs(aY - bY) > deltaY) {
            return false;
        }

        return true;
    }

    protected final void setDirections(MovementType... directions) {
        this.directions = directions;

        for (int i = 0; i < directions.length; i++) {
            if (directions[i] == null) {
                continue;
            }

            if(directions[i].kind > 0) {
                this.timed = true;
                switch (directions[i].direction) {
                    case 1:
                        // fall-through
                    case 0:
                        this.limitY = true;
                        break;

                    default:
                        this.limitX = true;
                }
            }

            // Each direction value sets bit 1<<direction; for example, directions 0 and 3 give 9.
            directionBits |= 1 << directions[i].direction;
        }
    }
}

/*
 * Describes a movement that walks two given directions and then retraces them back to the start,
 * looping forever. The constructor turns the two bytes into four MovementType legs, with the way
 * back made of the opposites in reverse order. getActionAt spreads a walk count over those four
 * legs, while isWithinRange checks only the outward half, since the return covers the same tiles.
 * Ranges of zero or less count as one.
 */
package com.dortarix.ax.try_.av.movement.byte_;

import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.try_.tile.behavior.Behavior;
import com.dortarix.ax.try_.layout.LayoutConstants;
import com.dortarix.ax.try_.layout.MovementType;

/**
 * Walks along two directions and then back the same way.
 */

public final class PingPong extends Behavior {

    /**
     * Direction bytes given to the constructor; they are only read there.
     */
    private final byte[] directions2;

    /**
     * @param direction the two directions to travel
     */
    public PingPong(byte type, byte... direction) {
        super(type, direction[0]);
        directions2 = direction;

        // Exactly two directions are accepted, and any other count ends in a RuntimeException; an
        // empty array already fails at direction[0] above.
        if (directions2.length != 2) {
            throw new RuntimeException();
        }

        // create first travel direction from supplied direction list
        final MovementType[] dir = new MovementType[4];
        for (int i = 0; i < 2; i++) {
            dir[i] = MovementType.findWalk(directions2[i], LayoutConstants.column3);
        }
        // create the way back from the supplied direction list in reverse order
        for (int i = 0; i < 2; i++) {
            // Leg 2 is the opposite of the second direction and leg 3 the opposite of the first,
            // so the walk undoes the outward path in reverse order.
            dir[i + 2] = MovementType.findWalk(BufferUtils2.opposite(directions2[1 - i]), LayoutConstants.column3);
        }
        setDirections(dir);
    }

    @Override
    public final int getDelay() {
        return 0;
    }

    @Override
    public final boolean isWithinRange(short curX, short curY, short x, short y, int rangeX, int rangeY) {
        boolean inRange = false;
        // endX and endY carry over from one leg to the next, so the two outward legs are traced
        // end to end from the start tile.
        short endX = x, endY = y;

        if (rangeX <= 0) {
            rangeX = 1;
        }
        if (rangeY <= 0) {
            rangeY = 1;
        }

        if (curX == x && curY == y) {
            inRange = true;
        } else {
            // loop through the outward directions
            for (int d = 0; d < directions.length / 2; d++) {
                // depending on the direction
                switch (directions[d].direction) {
                    // Code 0 raises Y, 1 lowers Y, 2 lowers X and 3 raises X by one tile per step;
                    // other codes add nothing.
                    case 0:
                        for (int i = 0; i < rangeY; i++) {
                            if (curX == endX && curY == ++endY) {
                                return true;
                            }
                        }
                        break;
                    case 1:
                        for (int i = 0; i < rangeY; i++) {
                            if (curX == endX && curY == --endY) {
                                return true;
                            }
                        }
                        break;
                    case 2:
                        for (int i = 0; i < rangeX; i++) {
                            if (curX == --endX && curY == endY) {
                                return true;
                            }
                        }
                        break;
                    case 3:
                        for (int i = 0; i < rangeX; i++) {
                            if (curX == ++endX && curY == endY) {
                                return true;
                            }
                        }
                        break;
                }
            }
        }
        return inRange;
    }

    /**
     * return the current movement to carry out based on the current walk count
     */
    @Override
    public final MovementType getActionAt(int walkCount, int rangeX, int rangeY) {
        if (rangeX <= 0) {
            rangeX = 1;
        }
        if (rangeY <= 0) {
            rangeY = 1;
        }

        int sum = 0;
        for (final MovementType element : directions) {
            if (element.direction == 1 || element.direction == 0) {
                sum += rangeY;
            } else {
                sum += rangeX;
            }
        }
        // Each leg fills rangeY entries for codes 0 and 1 and rangeX entries otherwise. With
        // rangeX 2 and rangeY 1, a first leg coded 3 covers walk counts 0 and 1, and the second
        // leg starts at count 2.
        final MovementType[] path = new MovementType[sum];
        int index = 0;
        for (final MovementType element : directions) {
            final int range = element.direction == 1 || element.direction == 0 ? rangeY : rangeX;
            for (int i = 0; i < range; i++) {
                path[index++] = element;
            }
        }

        return path[walkCount % sum];
    }
}

/*
 * Describes a movement that follows four directions in order, each leg lasting rangeY steps for
 * codes 0 and 1 and rangeX steps otherwise, and then starts over. The constructor resolves the
 * four direction bytes into MovementType values once. getActionAt picks the leg for a walk count,
 * and isWithinRange tests whether a tile lies on the traced loop. Both methods treat a range of
 * zero or less as one.
 */
package com.dortarix.ax.try_.av.movement.byte_;

import com.dortarix.ax.try_.layout.LayoutConstants;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.try_.tile.behavior.Behavior;

/**
 * Walks through four directions in turn.
 */

public final class CycleMovement extends Behavior {

    public CycleMovement(byte type, byte... direction) {

        // At least four direction bytes are required: with fewer, the loop below throws
        // ArrayIndexOutOfBoundsException. Any bytes after the fourth are ignored.
        super(type, direction[0]);
        final MovementType[] dir = new MovementType[4];
        for (int i = 0; i < 4; i++) {
            dir[i] = MovementType.findWalk(direction[i], LayoutConstants.column3);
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
        // endX and endY are not reset between directions, so each leg starts where the previous
        // one ended and the check follows the whole loop tile by tile.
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

            // loop through current directions
            for (int d = 0; d < directions.length; d++) {

                // depending on the direction
                switch (directions[d].direction) {
                    // Code 0 raises Y, 1 lowers Y, 2 lowers X and 3 raises X, one tile per step; a
                    // code outside 0 to 3 adds no tiles.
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
        // Expands the legs into one entry per step. With directions coded 0, 3, 1, 2, rangeY 3 and
        // rangeX 2, sum is 3+2+3+2 = 10, entries 3 and 4 belong to the second leg, and walkCount 4
        // returns that leg.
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

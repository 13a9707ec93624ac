package com.dortarix.ax.try_.av.movement.byte_;

import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.try_.tile.behavior.Behavior;

/**
 * Moves back and forth along the axis of the facing direction.
 */

public final class LedgeMovement extends Behavior {

    /**
     * dir1 is stored first and is used for the first range steps of each cycle; dir2 is used for
     * the next range steps.
     */
    public LedgeMovement(byte type, byte direction, MovementType dir1, MovementType dir2) {
        super(type, direction);
        setDirections(dir1, dir2);
    }

    @Override
    public final int getDelay() {
        return 0;
    }

    @Override
    public final boolean isWithinRange(short curX, short curY, short x, short y, int rangeX, int rangeY) {
        // The ledge is the start tile plus range tiles along one axis, with both ends included.
        // For example, facing 0 with y 5 and rangeY 2 accepts y 5 to 7 on column x.
        boolean inRange = true;

        // ranges are at least one tile
        if (rangeX <= 0) {
            rangeX = 1;
        }
        if (rangeY <= 0) {
            rangeY = 1;
        }

        // depending on the direction
        switch (facing) {
            case 0:
                // if current position is not the set position for the ledge or if it's outside of the ledge position
                if (curX != x || curY < y || curY > (y + rangeY))
                    inRange = false;
                break;
            case 1:
                if (curX != x || curY > y || curY < (y - rangeY))
                    inRange = false;
                break;
            case 2:
                if (curY != y || curX > x || curX < (x - rangeX))
                    inRange = false;
                break;
            case 3:
                if (curY != y || curX < x || curX > (x + rangeX))
                    inRange = false;
                break;
            // A facing outside 0 to 3 never counts as in range.
            default:
                inRange = false;
                break;
        }
        return inRange;
    }

    /**
     * return the current movement to carry out based on the current walk count,
     * switching between the two directions every range steps
     */
    @Override
    public final MovementType getActionAt(int walkCount, int rangeX, int rangeY) {

        // ranges are at least one tile
        if (rangeX <= 0) {
            rangeX = 1;
        }
        if (rangeY <= 0) {
            rangeY = 1;
        }

        if (facing == 1 || facing == 0) {
            // With range 3, walk counts 0 to 2 pick directions[0], 3 to 5 pick directions[1], and
            // 6 starts over. A negative walkCount gives a negative index.
            return directions[(walkCount % (rangeY * 2)) / rangeY];
        } else {
            return directions[(walkCount % (rangeX * 2)) / rangeX];
        }
    }
}

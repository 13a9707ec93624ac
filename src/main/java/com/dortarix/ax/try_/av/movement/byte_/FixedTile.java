package com.dortarix.ax.try_.av.movement.byte_;

import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.try_.tile.behavior.Behavior;

/**
 * Movement in a fixed tile
 */

public final class FixedTile extends Behavior {

    public FixedTile(byte facing, MovementType direction) {
        // The movement's own direction becomes the second super argument, and the movement is the
        // only entry in directions.
        super(facing, direction.direction, direction);
    }

    @Override
    public final int getDelay() {
        // The wait is the movement's duration plus 10. For example, a duration of 20 gives 30.
        return directions[0].duration + 10;
    }

    /**
     * return the only movement, whatever the walk count
     */
    @Override
    public final MovementType getActionAt(int walkCount, int rangeX, int rangeY) {
        // The walk count and ranges are ignored.
        return directions[0];
    }
}

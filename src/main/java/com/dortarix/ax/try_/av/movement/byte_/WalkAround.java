package com.dortarix.ax.try_.av.movement.byte_;

import com.dortarix.ax.try_.layout.MovementType;

/**
 * Random walk in the four directions.
 */

public final class WalkAround extends RandomStep {

    /**
     * @see RandomStep
     */
    public WalkAround() {
        // Type 2 with a skip count of 0; each step picks among the four walk movements.
        super((byte) 2, (byte) 0, MovementType.walk_down, MovementType.walk_left, MovementType.walk_right, MovementType.walk_up);
    }
}

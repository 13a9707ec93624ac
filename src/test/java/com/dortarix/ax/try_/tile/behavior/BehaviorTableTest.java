/*
 * Looks up behaviors in the shared table by a first byte of 2, a key and a direction. It checks
 * the facing and type for keys 45 and 46, and that key 63 picks its on-spot action from the
 * direction argument.
 */
package com.dortarix.ax.try_.tile.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortarix.ax.try_.av.movement.byte_.RandomStep;
import com.dortarix.ax.try_.layout.MovementType;

import org.junit.Test;

public class BehaviorTableTest {
    @Test
    public void ndsKeys45And46LookUpDownAndLeftRight() {
        BehaviorTable table = BehaviorTable.getInstance();
        Behavior upDown = table.lookupForDirection((byte) 2, (byte) 45, (byte) 0);
        Behavior leftRight = table.lookupForDirection((byte) 2, (byte) 46, (byte) 0);

        assertEquals(1, upDown.facing);
        assertTrue(leftRight instanceof RandomStep);
        // Key 46 must give a RandomStep that faces 2 and is high priority, while key 45 only needs
        // to face 1.
        assertEquals(2, leftRight.facing);
        assertTrue(leftRight.highPriority);
    }

    @Test
    public void ndsOnspotKeysPlayTheFacedDirection() {
        BehaviorTable table = BehaviorTable.getInstance();

        // The same key 63 gives down for direction 0 and up for direction 1.
        assertEquals(MovementType.nds_onspot_16_down,
                table.lookupForDirection((byte) 2, (byte) 63, (byte) 0).getActionAt(0, 0, 0));
        assertEquals(MovementType.nds_onspot_16_up,
                table.lookupForDirection((byte) 2, (byte) 63, (byte) 1).getActionAt(0, 0, 0));
    }
}

/*
 * Checks that an envelope filled by copyFrom has its own mask storage, so setting a mask on the
 * copy leaves the source's masks and extras unchanged.
 */
package com.dortarix.ax.try_.av.package_.data;

import static org.junit.Assert.assertArrayEquals;

import com.dortarix.ax.sprites.ClothingSlot;

import org.junit.Test;

public class EnvelopeTest {
    @Test
    public void aMaskSetOnACopyLeavesTheSourceAlone() {
        Envelope source = new Envelope("a", (byte) 1, 2);
        source.setMask(ClothingSlot.HAIR, (byte) 3, (byte) 4);
        Envelope copy = new Envelope();
        copy.copyFrom(source);

        copy.setMask(ClothingSlot.HAIR, (byte) 7, (byte) 8);

        // HAIR writes index 0, unset masks read -1, and unset extras read 0.
        assertArrayEquals(new byte[]{3, -1, -1, -1}, source.masks);
        assertArrayEquals(new byte[]{4, 0, 0, 0}, source.extras);
        assertArrayEquals(new byte[]{7, -1, -1, -1}, copy.masks);
    }
}

/*
 * Checks that an NPC's movement container takes its frame from the sheet registered under the
 * NPC's sprite id, both at construction and after setNpcId changes the id. The sheet helper fills
 * the shared TileRegistry singleton, and assertSame compares object identity, so each check passes
 * only if the renderer handed back the exact texture registered at that index.
 */
package com.dortarix.switch_.avatar.render;

import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.tiles.FrameIndexMap;
import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.pokemon.npc.WanderingNpc;

import org.junit.Test;

/**
 * An NPC's renderer picks its frame from the sprite's sheet once the sprite id is set: ids from
 * 1000 up one frame further than the others.
 */
public class MoveEffectSpriteTest {

    /**
     * Registers a FrameIndexMap under id that maps indexes 0 to 14 to fresh textures, and returns
     * the array in the same order, so frames[i] is the texture stored under index i.
     */
    private static LazyTexture[] sheet(int id) {
        FrameIndexMap map = new FrameIndexMap();
        LazyTexture[] frames = new LazyTexture[15];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new LazyTexture(null);
            map.table.put(i, frames[i]);
        }
        TileRegistry.getInstance().regularEntries.put(id, map);
        return frames;
    }

    @Test
    public void resetPicksTheFrameForTheSpriteId() {
        HeadlessGl.start();
        // Both sheets are registered before the NPC is built, because the constructor already
        // resolves a frame for id 1203.
        LazyTexture[] high = sheet(1203);
        LazyTexture[] low = sheet(40);
        WanderingNpc npc = new WanderingNpc(7, (short) 1203, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) -1, (byte) -1,
                new MapPosition((byte) 1, (byte) 3, (byte) 7, false, (short) 1, (short) 2, (byte) 3, (byte) 0), (short) 0, (byte) 0, false);
        // For id 1203 the expected index is frameOffset + 3, and after the switch to 40 it is
        // frameOffset + 2, so the two ids differ by exactly one index.
        assertSame(high[CharacterSpriteRenderer.frameOffset + 3], npc.getMovementContainer().frameInfo);
        npc.setNpcId((short) 40);
        assertSame(low[CharacterSpriteRenderer.frameOffset + 2], npc.getMovementContainer().frameInfo);
    }
}

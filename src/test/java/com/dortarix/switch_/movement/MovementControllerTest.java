/*
 * Builds a small client world in-process and checks that one step moves the player by a tile. The
 * test sets the global config, writes a ROM image to disk and places the screen host, error
 * handler and session in Globals. It then builds the EntityManager, loads a 4x4 chunk into it,
 * spawns two avatars and calls tryMove on the primary entity's MovementController. The entity
 * manager shows up as Globals.world, and the final checks read the player's position back through
 * the chunk, so the chunk must be added before anything is spawned on it.
 */
package com.dortarix.switch_.movement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;
import com.dortarix.ax.util.GlobalState;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.rom.RomFile;
import com.dortarix.common.battle.Condition;
import com.dortarix.switch_.inventory.Encounter;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.map.MapChunk;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.client.ui.settings.Prefs;
import com.dortarix.client.ui.screen.ScreenHost;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The overworld after a map packet: the player and another avatar are spawned into the entity
 * manager on a loaded 4x4 map chunk, and one step right moves the player one tile along the
 * local x (MapPosition.localX) while local y (MapPosition.localY) stays.
 */
public class MovementControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes one 24-byte table entry at offset at as six little-endian ints: 0, then tiles,
     * palettes and metatiles each ORed with 0x08000000, then 0, then attributes. For example,
     * tiles 0x6000 is stored as 0x08006000.
     */
    private static void entry(ByteBuffer rom, int at, int tiles, int palettes, int metatiles, int attributes) {
        rom.position(at);
        rom.putInt(0).putInt(0x08000000 | tiles).putInt(0x08000000 | palettes)
                .putInt(0x08000000 | metatiles).putInt(0).putInt(0x08000000 | attributes);
    }

    @Test
    public void spawnedPlayerStepsOneTileRight() throws Exception {
        HeadlessGl.start();
        GameConfig.configDir = tmp.newFolder().toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        // An Emerald ROM image with tilesets 100 and 101 in its tileset table (layout as in TileSetTest).
        ByteBuffer rom = ByteBuffer.allocate(0x3DF704 + 48).order(ByteOrder.LITTLE_ENDIAN);
        // The buffer ends right after the second entry: 0x3DF704 + 48 = 0x3DF734, with the entries
        // at 0x3DF704 and 0x3DF71C. The four-byte ASCII code goes at 0xAC.
        rom.position(0xAC);
        rom.put("BPEE".getBytes("US-ASCII"));
        entry(rom, 0x3DF704, 0x6000, 0x5000, 0x2000, 0x4000);
        // The second entry starts 24 bytes (0x18) after the first, which is the length that entry
        // writes.
        entry(rom, 0x3DF71C, 0x8000, 0x7000, 0x9000, 0x9020);
        // RomFile takes a File, so the image is written to a temporary file first.
        File f = tmp.newFile();
        Files.write(f.toPath(), rom.array());
        RomFile file = new RomFile(f);
        Globals.screenHost = new ScreenHost();
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.primary = file;
        Globals.session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);

        // Building the manager is enough to make it Globals.world, as the next assertion shows.
        EntityManager world = new EntityManager();
        assertSame(world, Globals.world);
        // What BaseSession builds for a map data packet: a 4x4 chunk of metatile 0.
        Globals.prefs = new Prefs();
        GlobalState.state = 1024; // tileset page size limit (GameListener sets it from GL_MAX_TEXTURE_SIZE)
        // The chunk starts with the same three bytes (1, 3, 7) as both spawn positions below, is 4
        // by 4 cells, and names tilesets 100 and 101, the two table entries written above.
        MapChunk chunk = new MapChunk((byte) 1, (byte) 3, (byte) 7, (byte) 0, 4, 4, 100, 101, (byte) 4, (byte) 4);
        // 16 cells are 4 x 4, and an all-zero array makes every cell metatile 0.
        chunk.loadCells(new short[16]);
        world.addObject(chunk, true);

        // primaryId is set before the spawns, so the spawn with id 5 is the one later read as
        // primaryEntity.
        world.primaryId = 5;
        world.spawn(5, (byte) 0, new ByteRecord(), new Encounter[0], "Red", (byte) 0,
                new MapPosition((byte) 1, (byte) 3, (byte) 7, false, (short) 1, (short) 2, (byte) 3, (byte) 0),
                (byte) 0, Condition.NONE, (short) 0, (byte) 0, 0, "");
        world.spawn(6, (byte) 0, new ByteRecord(), new Encounter[0], "Blue", (byte) 0,
                new MapPosition((byte) 1, (byte) 3, (byte) 7, false, (short) 3, (short) 3, (byte) 3, (byte) 0),
                (byte) 0, Condition.NONE, (short) 0, (byte) 0, 0, "");
        // The lookup with "blue" returns the avatar spawned as "Blue", so the name match ignores
        // case.
        assertSame(world.getSprite(6), world.findByName("blue"));
        // Two spawns leave one entry in entities, so the primary avatar is not counted there.
        assertEquals(1, world.entities.size());

        MovementController walker = world.primaryEntity.behavior;
        TimingCounters.tickStampA = 10_000; // the frame clock (GameListener sets it each frame), past the idle wait
        // The player spawned at local (1, 2), and the position resolves to the chunk's cell at
        // that point.
        assertSame(chunk.getNativeAt(1, 2, 0), world.primaryEntity.position.resolveNative());
        // Direction 3 moves right: localX goes from 1 to 2 and localY stays 2. Both flags are
        // passed in as false.
        assertTrue(walker.tryMove((byte) 3, new AtomicBoolean(false), new AtomicBoolean(false)));
        assertEquals(2, world.primaryEntity.position.localX);
        assertEquals(2, world.primaryEntity.position.localY);
        // After the step, the same resolve gives the chunk's cell at (2, 2, 0).
        assertSame(chunk.getNativeAt(2, 2, 0), world.primaryEntity.position.resolveNative());
    }
}

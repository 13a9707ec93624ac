/*
 * Builds sparse cartridge files and checks three paths through them. TileSet reads a primary and a
 * secondary page and draws their metatiles through a packer. A packer's generated page textures
 * stay restorable. A map message builds a MapChunk from the ROM's tilesets, while MessageTables
 * reads the ROM's texts. Helpers write 24-byte tileset entries whose pointers carry the 0x08000000
 * base, and rom() places each table at its fixed offset.
 */
package com.dortarix.ax.super_.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GarriVoPixmapPacker;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g3d.HeadlessGl;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.dortarix.ax.super_.text.MessageTables;
import com.dortarix.ax.util.GlobalState;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.rom.RomFile;
import com.dortarix.client.ui.screen.ScreenHost;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.map.MapChunk;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.net.client.PacketParser;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.net.NioSelectorThread;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tileset pages read from ROM images that hold their tables where the registry finds them for the
 * game code: Emerald's tileset table at 0x3DF704; FireRed's at 0x2D4A94 and its message table at
 * 0x3E04B0. The images are sparse files: only the header, the tables and what they point at are
 * written.
 */
public class TileSetTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void entry(ByteBuffer rom, int at, int tiles, int palettes, int metatiles, int attributes) {
        rom.position(at);
        rom.putInt(0).putInt(0x08000000 | tiles).putInt(0x08000000 | palettes)
                .putInt(0x08000000 | metatiles).putInt(0).putInt(0x08000000 | attributes);
    }

    /** Writes low at 0 and each table at its offset (pairs of offset and buffer), code in the header. */
    private RomFile rom(String code, ByteBuffer low, Object... tables) throws Exception {
        File f = tmp.newFile();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            low.position(0xAC);
            low.put(code.getBytes("US-ASCII"));
            out.write(low.array());
            for (int i = 0; i < tables.length; i += 2) {
                // Writing past the end grows the file up to the table's end; only the ranges
                // written here carry data.
                out.seek((Integer) tables[i]);
                out.write(((ByteBuffer) tables[i + 1]).array());
            }
        }
        return new RomFile(f);
    }

    // The palettes sit at offsets no other test's ROM image uses: PaletteCache keys them by region and
    // offset for the whole process.
    @Test
    public void readsBothPagesAndDrawsAcrossThem() throws Exception {
        // Pixmap needs the native libraries; this test draws without GL.
        GdxNativesLoader.load();
        ByteBuffer rom = buffer(0x10000);
        // Region 1 (2-byte attributes): primary holds metatiles 0-511, tiles 0-511, palettes 0-5.
        ByteBuffer table = buffer(48);
        entry(table, 0, 0x6000, 0x5400, 0x2000, 0x4000);
        // The secondary attributes start 0x20 bytes after its metatiles, which is room for two
        // metatiles of eight two-byte pieces.
        entry(table, 24, 0x8000, 0x7400, 0x9000, 0x9020);
        // Primary metatile 0, top layer piece 3: primary tile 1 in primary palette 2.
        rom.putShort(0x2000 + 7 * 2, (short) 0x2001);
        // 4-bit tiles take 32 bytes each, so tile 1 starts at 0x6020; the byte 0x02 gives its
        // first pixel color 2.
        rom.put(0x6000 + 32, (byte) 0x02);
        // Palette 2 starts 2 * 32 bytes in, and color 2 sits two shorts further; 0x03E0 is green
        // 31, drawn as 0x00F800FF.
        rom.putShort(0x5400 + 2 * 32 + 2 * 2, (short) 0x03E0);
        // Secondary metatile 0 (id 512), bottom layer piece 0: secondary tile 0, palette 6, flipped.
        rom.putShort(0x9000, (short) 0x6600);
        rom.put(0x8000, (byte) 0x01);
        // Palette 6 is read from the secondary's own palette table at 0x7400; color 1 is red.
        rom.putShort(0x7400 + 6 * 32 + 2, (short) 0x001F);
        // Secondary metatile 1 attributes: behaviour 0x6B, layer type byte 0x10.
        rom.put(0x9022, (byte) 0x6B).put(0x9023, (byte) 0x10);

        RomFile file = rom("BPEE", rom, 0x3DF704, table);
        TileSet primary = new TileSet(100, file, null);
        TileSet secondary = new TileSet(101, file, primary);
        assertEquals(512, primary.getTileCount());
        assertEquals(2, secondary.getTileCount());
        // Secondary ids continue after the primary's 512, so its metatile 0 has index 512.
        assertEquals(512, secondary.tileData.tiles[0].index);
        // The behaviour byte is kept in x and the layer type byte in height.
        assertEquals(0x6B, secondary.tileData.tiles[1].x);
        assertEquals(0x10, secondary.tileData.tiles[1].height);

        final List<Pixmap> packed = new ArrayList<>();
        GarriVoPixmapPacker packer = new GarriVoPixmapPacker(64, 64, Pixmap.Format.RGBA8888, 2, true) {
            @Override
            public synchronized Rectangle pack(String name, Pixmap image) {
                Pixmap copy = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
                copy.setBlending(Pixmap.Blending.None);
                copy.drawPixmap(image, 0, 0);
                packed.add(copy);
                return null;
            }
        };
        ByteBuffer data = file.getBuffer();
        primary.packInto(data, packer, secondary);
        secondary.packInto(data, packer, null);
        // Two layer images per metatile for 514 metatiles. Index 2m is layer 0 of metatile m and
        // 2m + 1 is layer 1, so index 1 is metatile 0's top layer and index 1024 is metatile 512's
        // bottom layer.
        assertEquals(2 * (512 + 2), packed.size());
        // Metatile 0, layer 1: green pixel at the top left of piece 3.
        assertEquals(0x00F800FF, packed.get(1).getPixel(8, 8));
        // Metatile 512, layer 0: the flipped red pixel lands on column 7.
        assertEquals(0xF80000FF, packed.get(1024).getPixel(7, 0));
        // Column 0 takes color 0, which draws as a transparent 0.
        assertEquals(0, packed.get(1024).getPixel(0, 0));
    }

    /** A tileset page's texture is restored from its pixmap when Android loses the GL context. */
    @Test
    public void generatedPagesKeepTheirPixmapsForAContextRestore() {
        HeadlessGl.start();
        GarriVoPixmapPacker packer = new GarriVoPixmapPacker(64, 64, Pixmap.Format.RGBA8888, 2, true);
        Pixmap tile = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
        packer.pack(null, tile);
        tile.dispose();
        packer.generateTextures(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest, false);
        PixmapPacker.Page page = packer.getPages().first();
        // A managed texture is reloaded by libGDX after the context is lost, which needs its page
        // pixmap still alive.
        assertTrue(page.getTexture().getTextureData().isManaged());
        assertFalse(page.getPixmap().isDisposed());
        packer.dispose();
    }

    /**
     * A FireRed image: the server's map message (0x1B) for group 0 builds a MapChunk whose
     * tilesets 0 and 1 are read through the ROM's tileset table, and MessageTables reads the
     * ROM's message table.
     */
    @Test
    public void mapMessageLoadsItsTilesetsAndRomTextsLoad() throws Exception {
        HeadlessGl.start();
        // Points the configuration at a fresh temporary folder.
        GameConfig.configDir = tmp.newFolder().toString() + "/";
        GameConfig.loadConfiguration(null);
        GameSettings.chatTabNames = "All";
        GameSettings.hiddenChatTypes = "";
        ByteBuffer rom = buffer(0x8000);
        // Region 0 (4-byte attributes): the primary page holds 640 metatiles, the secondary 2.
        ByteBuffer tilesets = buffer(48);
        entry(tilesets, 0, 0x1000, 0x1400, 0x2000, 0x5000);
        // Both entries share tile data at 0x1000; the secondary metatiles are at 0x6000, with
        // attributes 0x20 bytes later for two metatiles.
        entry(tilesets, 24, 0x1000, 0x1600, 0x6000, 0x6020);
        // With 4-byte attributes, secondary metatile 1's attributes start at 0x6020 + 4.
        rom.put(0x6024, (byte) 0x6B);
        // One message record: two texts, "Yes" and "No"; the extra table 0x208 on holds one row
        // of 12 pointers: "No".
        ByteBuffer messages = buffer(0x208 + 2 * 48);
        // The record holds a pointer to the text table at 0x7000 and a count of 2.
        messages.putInt(0x08007000).put((byte) 2);
        messages.putInt(0x208, 0x08007110);
        rom.position(0x7000);
        // Text table entries are 8 bytes, a pointer and a zero word: 0x7100 for the first text and
        // 0x7110 for the second.
        rom.putInt(0x08007100).putInt(0).putInt(0x08007110).putInt(0);
        rom.position(0x7100);
        // The bytes at 0x7100 and 0x7110 are what the asserts read back as "Yes" and "No".
        rom.put(new byte[]{(byte) 0xD3, (byte) 0xD9, (byte) 0xE7, (byte) 0xFF});
        rom.position(0x7110);
        rom.put(new byte[]{(byte) 0xC8, (byte) 0xE3, (byte) 0xFF});
        RomFile file = rom("BPRE", rom, 0x2D4A94, tilesets, 0x3E04B0, messages);

        Globals.screenHost = new ScreenHost();
        Globals.errorHandler = new ErrorHandler();
        Globals.errorHandler.primary = file;
        Globals.prefs = null;
        GameEventHandler session = new GameEventHandler(new ItemEntry((byte) 0, "Stand-in", null, "", 0, 0, 0, false), 1, 0, 0, 0);
        Globals.session = session;
        new EntityManager();
        GlobalState.state = 1024; // tileset page size limit (GL max texture size; no in-tree setter)
        // The GameConnection constructor takes a channel; this one is never connected and carries
        // no bytes here.
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        GameConnection connection = new GameConnection(channel, new NioSelectorThread("map", null), session, null);
        connection.state = GameConnection.ConnectionState.IN_GAME;
        session.setConnection(connection);

        // Full reload of map 0/3/7, 2x2 tiles on tilesets 0 and 1, the cells gzip'ed in the message.
        ByteBuffer frame = buffer(128);
        frame.put((byte) 0).put((byte) 0x1B).put((byte) 1).put((byte) 0).put((byte) 3).put((byte) 7).put((byte) 0);
        // Width 2, height 2 and tilesets 0 and 1, each written as a 4-byte int.
        frame.putInt(2).putInt(2).putInt(0).putInt(1).put((byte) 2).put((byte) 2).putShort((short) 0);
        frame.put(new byte[5]).put(new byte[8]);
        ByteArrayOutputStream cells = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(cells)) {
            // Eight zero bytes are compressed, and the length of the gzip output is written before
            // it.
            z.write(new byte[8]);
        }
        // flip sets the limit at the last byte written, so the parser reads exactly this frame.
        frame.put((byte) 1).putInt(cells.size()).put(cells.toByteArray()).put((byte) 0).put((byte) 0).flip();
        InboundMessage map = PacketParser.parsePacket(frame, connection);
        assertTrue(map.isValid());
        // The message is validated first and then run on this thread, so the chunk exists before
        // the lookup below.
        map.run();

        MapChunk chunk = (MapChunk) Globals.world.getObject((byte) 0, (byte) 3, (byte) 7);
        // The 640 pages come from the primary; the 642 regions add the secondary's two, and region
        // 641 is secondary metatile 1 with behaviour 0x6B.
        assertEquals(640, chunk.tilesetLoader.pageCount);
        assertEquals(642, chunk.tilesetLoader.regions.length);
        assertEquals(0x6B, chunk.tilesetLoader.regions[641].x);

        MessageTables.getInstance().load(file);
        assertEquals("Yes", MessageTables.getInstance().getString((byte) 0, (byte) 0, 0));
        assertEquals("No", MessageTables.getInstance().getString((byte) 0, (byte) 0, 1));
        // As the assert below shows, after relink group 5 of table 0 serves the extra row's single
        // text.
        MessageTables.getInstance().relink((byte) 0, (byte) 5, (byte) 0);
        assertArrayEquals(new String[]{"No"}, MessageTables.getInstance().getStrings((byte) 0, (byte) 5));
    }
}

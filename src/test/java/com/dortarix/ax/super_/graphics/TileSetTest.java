package com.dortarix.ax.super_.graphics;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.GarriVoPixmapPacker;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.ax.super_.syntax.offset.ConstantOffset;
import com.dortarix.client.rom.RomFile;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TileSetTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void entry(ByteBuffer rom, int at, int tiles, int palettes, int metatiles, int attributes) {
        rom.position(at);
        rom.putInt(0).putInt(0x08000000 | tiles).putInt(0x08000000 | palettes)
                .putInt(0x08000000 | metatiles).putInt(0).putInt(0x08000000 | attributes);
    }

    // The palettes sit at offsets no other test's ROM image uses: PaletteCache keys them by region and
    // offset for the whole process.
    @Test
    public void readsBothPagesAndDrawsAcrossThem() throws Exception {
        GdxNativesLoader.load();
        ByteBuffer rom = ByteBuffer.allocate(0x10000).order(ByteOrder.LITTLE_ENDIAN);
        rom.position(0xAC);
        rom.put("BPEE".getBytes("US-ASCII"));
        // Region 1 (2-byte attributes): primary holds metatiles 0-511, tiles 0-511, palettes 0-5.
        entry(rom, 0x1000, 0x6000, 0x5400, 0x2000, 0x4000);
        entry(rom, 0x1018, 0x8000, 0x7400, 0x9000, 0x9020);
        // Primary metatile 0, top layer piece 3: primary tile 1 in primary palette 2.
        rom.putShort(0x2000 + 7 * 2, (short) 0x2001);
        rom.put(0x6000 + 32, (byte) 0x02);
        rom.putShort(0x5400 + 2 * 32 + 2 * 2, (short) 0x03E0);
        // Secondary metatile 0 (id 512), bottom layer piece 0: secondary tile 0, palette 6, flipped.
        rom.putShort(0x9000, (short) 0x6600);
        rom.put(0x8000, (byte) 0x01);
        rom.putShort(0x7400 + 6 * 32 + 2, (short) 0x001F);
        // Secondary metatile 1 attributes: behaviour 0x6B, layer type byte 0x10.
        rom.put(0x9022, (byte) 0x6B).put(0x9023, (byte) 0x10);
        File f = tmp.newFile();
        Files.write(f.toPath(), rom.array());

        RomFile file = new RomFile(f);
        file.romType.putOffset(Symbol.tilesetTable, new ConstantOffset(0x1000));
        TileSet primary = new TileSet(100, file, null);
        TileSet secondary = new TileSet(101, file, primary);
        assertEquals(512, primary.getTileCount());
        assertEquals(2, secondary.getTileCount());
        assertEquals(512, secondary.tileData.tiles[0].index);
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
        assertEquals(2 * (512 + 2), packed.size());
        // Metatile 0, layer 1: green pixel at the top left of piece 3.
        assertEquals(0x00F800FF, packed.get(1).getPixel(8, 8));
        // Metatile 512, layer 0: the flipped red pixel lands on column 7.
        assertEquals(0xF80000FF, packed.get(1024).getPixel(7, 0));
        assertEquals(0, packed.get(1024).getPixel(0, 0));
    }
}

/*
 * Decodes one map layout: its size, table pointers, a width × height grid of tile shorts and a
 * tileWidth × tileHeight block of attribute shorts. When the layout is valid, the grid is
 * registered with TileStore under a region and index. The first constructor reads everything
 * inline from the buffer's current position. The second reads a header of pointers and seeks to
 * the tables; it also fills offsetX and offsetY from positions in the tileset table.
 */
package com.dortarix.ax.super_.map;

import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.game.graphics.math.OffsetValidator;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MapBlock {

	private static final Logger logger = LoggerFactory.getLogger(MapBlock.class);

    public final int width;
    public final OffsetValidator tilesOffset;
    public final OffsetValidator attributesOffset;
    public final int height;
    private short[] tileAttributes;
    public short[] tiles;
    public final OffsetValidator headerOffset;
    public final OffsetValidator footerOffset;
    public final byte tileWidth;
    public final byte tileHeight;
    public final short flags;
    public final boolean isExtended;
    public short index;
    /**
     * When false, tiles and tileAttributes stay null and nothing is stored in TileStore.
     */
    public final boolean valid;

    /**
     * Reads a 20-byte header in order: width and height as ints, header and footer offsets as
     * ints, tile width and height as bytes, then flags as a short. The tile grid and the attribute
     * block follow it directly, so the buffer must start at the header.
     */
    public MapBlock(final byte region, final short i, final ByteBuffer data) {
        this.isExtended = false;
        this.index = i;
        this.width = data.getInt();
        this.height = data.getInt();
        this.tilesOffset = new OffsetValidator(0);
        this.attributesOffset = new OffsetValidator(0);
        this.headerOffset = new OffsetValidator(data.getInt());
        this.footerOffset = new OffsetValidator(data.getInt());
        this.tileWidth = data.get();
        this.tileHeight = data.get();
        this.flags = data.getShort();

        // tileWidth and tileHeight are signed bytes, so this check accepts only 0..127 for them.
        this.valid = this.width <= 0xFFFF && this.height <= 0xFFFF && this.tileWidth >= 0 && this.tileHeight >= 0;

        if (this.valid) {
            // For example, width 20 and height 15 give 300 shorts, which is 600 bytes.
            int len = this.width * this.height;

            this.tiles = new short[len];
            for (int j = 0; j < this.tiles.length; ++j) {
                this.tiles[j] = data.getShort();
            }

            len = this.tileWidth * this.tileHeight;
            this.tileAttributes = new short[len];
            for (int j = 0; j < this.tileAttributes.length; ++j) {
                this.tileAttributes[j] = data.getShort();
            }

            TileStore.getInstance().put(region, i, this.tiles);
        }
    }

    public int offsetX;
    public int offsetY;

    /**
     * Reads six ints: width, height, two table pointers, and the header and footer offsets. After
     * them come two bytes and a short for tile size and flags, except in region 1, where nothing
     * more is read.
     */
    public MapBlock(final short i, final ByteBuffer data, RomFile rom) {
        this.isExtended = true;
        this.index = i;
        this.width = data.getInt();
        this.height = data.getInt();
        this.tilesOffset = new OffsetValidator(data.getInt());
        this.attributesOffset = new OffsetValidator(data.getInt());

        this.headerOffset = new OffsetValidator(data.getInt());
        this.footerOffset = new OffsetValidator(data.getInt());

        // Entries of the referenced table are 24 bytes long; each region gets its own range of 100
        this.offsetX = (this.headerOffset.offset - rom.romType.getOffset(Symbol.tilesetTable)) / 24 + (rom.getRegion() * 100);
        // In region 2, a header pointer 48 bytes past the table start gives offsetX = 48 / 24 +
        // 200 = 202. offsetY applies the same formula to the footer pointer.
        this.offsetY = (this.footerOffset.offset - rom.romType.getOffset(Symbol.tilesetTable)) / 24 + (rom.getRegion() * 100);

        // Region 1 headers hold no tile size or flags, so 2 × 2 and zero flags are fixed here and
        // the buffer is not advanced.
        if (rom.getRegion() == 1) {
            this.tileWidth = 2;
            this.tileHeight = 2;
            this.flags = 0;
        } else {
            this.tileWidth = data.get();
            this.tileHeight = data.get();
            this.flags = data.getShort();
        }

        // Both table pointers must fall strictly between 0 and the buffer limit, so a zero pointer
        // makes the layout invalid.
        this.valid = this.width <= 0xFFFF && this.height <= 0xFFFF && this.tileWidth >= 0 && this.tileHeight >= 0 &&
                (this.attributesOffset.offset > 0 && this.attributesOffset.offset < data.limit()) &&
                (this.tilesOffset.offset > 0 && this.tilesOffset.offset < data.limit());
        if (this.valid) {
            // The width × height grid is read from attributesOffset and the tileWidth × tileHeight
            // block from tilesOffset, each as consecutive shorts.
            data.position(this.attributesOffset.offset);
            this.tiles = new short[this.width * this.height];
            for (int i2 = 0; i2 < this.tiles.length; ++i2) {
                this.tiles[i2] = data.getShort();
            }

            data.position(this.tilesOffset.offset);
            this.tileAttributes = new short[this.tileWidth * this.tileHeight];

            for (int i2 = 0; i2 < this.tileAttributes.length; ++i2) {
                this.tileAttributes[i2] = data.getShort();
            }
            TileStore.getInstance().put(rom.getRegion(), i, this.tiles);
        }
    }

}

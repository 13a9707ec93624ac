/*
 * Decodes a tile graphics file into the fields of TextureBase: depth, layout, pixel bytes and size
 * in pixels. The section is decompressed unless the caller says otherwise, and loaded is set only
 * after every field is filled.
 */
package com.dortarix.ax.super_.codec.case_;

import com.dortarix.ax.super_.F.default_.map.Orientation;
import com.dortarix.ax.super_.format.default_.Section;
import com.dortarix.client.assets.format.data.Header;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Reads a character (tile graphics) file: after the file header, a block with the height and
 * width in tiles, the bit depth (3 = 4 bits, 4 = 8 bits a pixel), whether the data is tiled or
 * plain scanlines, and the size and position of the pixel data.
 */
public final class ChunkReader extends TextureBase {
    private final Section section;
    private final boolean compressed;

    public ChunkReader(Section section) {
        this(section, true);
    }

    public ChunkReader(Section section, boolean compressed) {
        this.section = section;
        this.compressed = compressed;
    }

    @Override
    public final void load() {
        ByteBuffer buffer = section.openBuffer(compressed);
        new Header(buffer);
        int block = buffer.position();
        buffer.getInt();
        buffer.getInt();
        int tilesHigh = buffer.getShort() & 0xFFFF;
        int tilesWide = buffer.getShort() & 0xFFFF;
        // Any depth code other than 4 reads as 4 bits a pixel.
        bitsPerPixel = buffer.getInt() == 4 ? 8 : 4;
        buffer.getInt();
        // Only the low byte decides the layout.
        orientation = (buffer.getInt() & 0xFF) == 0 ? Orientation.Horizontal : Orientation.Lineal;
        int size = buffer.getInt();
        int dataOffset = buffer.getInt();
        ((Buffer) buffer).position(block + 8 + dataOffset);
        // Clamped so a size larger than the data left cannot overrun the buffer.
        data = new byte[Math.min(size, buffer.remaining())];
        buffer.get(data);
        // Bytes in one row of a tile: 8 * 4 / 8 = 4 at 4 bits.
        pitch = tileSize * bitsPerPixel / 8;
        // Files meant for sprite cells give no size (0xFFFF); they are shown 8 tiles wide.
        int tiles = data.length * 8 / bitsPerPixel / (tileSize * tileSize);
        if (tilesWide == 0xFFFF || tilesHigh == 0xFFFF) {
            // e.g. 2048 bytes at 4 bits make 64 tiles, shown 8 wide and 8 high; with no data the
            // image is 1 tile wide and 0 high.
            tilesWide = Math.max(1, Math.min(8, tiles));
            tilesHigh = (tiles + tilesWide - 1) / tilesWide;
        }
        width = tilesWide * tileSize;
        height = tilesHigh * tileSize;
        loaded = true;
    }
}

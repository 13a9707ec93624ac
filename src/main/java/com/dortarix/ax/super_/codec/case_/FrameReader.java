/*
 * Decodes a palette file into a grid of colours, one row per palette, and can recolour that grid
 * as a shadow.
 */
package com.dortarix.ax.super_.codec.case_;

import com.dortarix.ax.super_.F.default_.map.TileSet;
import com.dortarix.ax.super_.format.default_.Section;
import com.dortarix.ax.util.ImageUtil;
import com.dortarix.client.assets.format.data.Header;
import com.dortarix.game.color.Color2;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Reads a palette file: after the file header, a palette block with the colour depth, the size
 * and position of the colour data, then 15-bit colours. Each row of pixels is one palette.
 */
public final class FrameReader extends PixelGrid {
    private final Section section;

    public FrameReader(Section section) {
        this.section = section;
    }

    @Override
    public final void process() {
        ByteBuffer buffer = section.openBuffer(true);
        new Header(buffer);
        int block = buffer.position();
        buffer.getInt();
        buffer.getInt();
        // Any depth code other than 4 reads as 16 colours.
        TileSet depth = buffer.getShort() == 4 ? TileSet.colors256 : TileSet.colors16;
        buffer.getShort();
        buffer.getInt();
        int size = buffer.getInt();
        int dataOffset = buffer.getInt();
        ((Buffer) buffer).position(block + 8 + dataOffset);
        ((Buffer) buffer).limit(Math.min(buffer.limit(), block + 8 + dataOffset + size));
        int colors = depth == TileSet.colors16 ? 16 : 256;
        // Two bytes a colour, so 512 bytes of 16-colour data give 16 palettes; at least one row is
        // always made.
        Color2[][] rows = new Color2[Math.max(1, size / (colors * 2))][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = ImageUtil.readPalette(buffer, depth);
        }
        setPixelsAndPalette(rows, depth);
    }

    /** Turns every colour into half-transparent black; transparent entries stay as they are. */
    public final void applyShadow() {
        for (Color2[] row : pixels) {
            for (int i = 0; i < row.length; i++) {
                // Only the alpha byte is tested, so visible colours of any hue become the same
                // shadow.
                if (row[i] != null && (row[i].argb >>> 24) != 0) row[i] = new Color2(0, 0, 0, 128);
            }
        }
    }
}

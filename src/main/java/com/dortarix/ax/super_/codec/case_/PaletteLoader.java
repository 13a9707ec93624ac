/*
 * Parses a cell file into cells of sprite entries and draws them from a tile file and a palette
 * file. load must run first: it reads the bank header into header, reads each cell from the table,
 * then reads each cell's entries from the area just after the table, sorting them and computing
 * bounds. draw places a cell into an existing pixmap with optional scaling and mirroring; render
 * and renderSprite build a new pixmap through ImageUtil.renderOam with the same shift.
 */
package com.dortarix.ax.super_.codec.case_;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.dortarix.ax.super_.F.default_.map.MapBlock;
import com.dortarix.ax.super_.F.default_.map.MapElement;
import com.dortarix.ax.super_.F.default_.map.MapHeader;
import com.dortarix.ax.super_.format.default_.Section;
import com.dortarix.ax.util.ImageUtil;
import com.dortarix.client.assets.format.data.Header;
import com.dortarix.client.data.format.codec.tiles.TileBuffer;
import com.dortarix.game.color.PixmapUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Reads a cell file: after the file header, a cell bank header, the cell table (8 bytes a cell,
 * 16 with bounds) and the sprite entries of each cell. A cell is drawn from a tile file and a
 * palette file; the tile numbers of its entries are shifted by the bank's mapping mode.
 */
public final class PaletteLoader {
    /** The cell drawn last, -1 when none is. */
    public static int activeIndex = -1;

    private final Section section;
    public MapHeader header;
    private int shift;

    public PaletteLoader(Section section) {
        this.section = section;
    }

    public final void load() {
        ByteBuffer buffer = section.openBuffer(true);
        new Header(buffer);
        int block = buffer.position();
        header = new MapHeader(buffer);
        // Each mapping step doubles the tile stride: a dataSize of 2 gives shift 1, so tile 5
        // starts at (5 << 1) * 32 = 320 bytes.
        shift = Math.max(0, header.dataSize - 1);
        int table = block + 8 + header.dataOffset;
        ((Buffer) buffer).position(table);
        for (int i = 0; i < header.blocks.length; i++) {
            header.blocks[i] = new MapBlock(header, buffer);
        }
        // Entry data begins right after the last table entry, and each cell's blockFlags is taken
        // as its offset from there.
        int entries = buffer.position();
        for (MapBlock cell : header.blocks) {
            ((Buffer) buffer).position(entries + cell.blockFlags);
            // blockX is used as the cell's entry count.
            cell.elements = new MapElement[cell.blockX];
            for (short j = 0; j < cell.blockX; j++) {
                cell.elements[j] = new MapElement(j, buffer);
            }
            cell.sortElements();
            cell.computeBounds();
        }
    }

    /** Size of cell i and the position of its origin inside that size. */
    public final void readBounds(int i, Vector2 size, Vector2 origin) {
        size.set(header.blocks[i].size);
        origin.set(header.blocks[i].offset);
    }

    /**
     * Draws cell i into target with its origin at origin. A matrix (fixed point, 0x100 = 1) scales
     * and mirrors each entry; rotation is not applied. False when i is no cell.
     */
    public final boolean draw(int i, TextureBase tiles, PixelGrid colors, Pixmap target, Vector2 origin, short[] matrix) {
        if (i < 0 || i >= header.blocks.length) return false;
        activeIndex = i;
        // Only the diagonal is read: 0x100 gives 1, -0x100 gives -1 (mirror) and 0x200 gives 2.
        float sx = matrix == null ? 1f : matrix[0] / 256f, sy = matrix == null ? 1f : matrix[3] / 256f;
        for (MapElement entry : header.blocks[i].sortedElements) {
            // Entries of zero width or height draw nothing and are skipped.
            if (entry.sizeW == 0 || entry.sizeH == 0) continue;
            TileBuffer tb = new TileBuffer();
            tb.setup(tiles.data, entry.sizeW, entry.sizeH, tiles.bitsPerPixel, tiles.orientation);
            tb.setOffset((entry.tileIndex << shift) * 32);
            // A palette row past the palette's height falls back to row 0.
            Arrays.fill(tb.paletteIndices, entry.paletteIndex < colors.getHeight() ? entry.paletteIndex : 0);
            Pixmap png = tb.toPixmap(colors);
            // A negative scale toggles the entry's own flip bit, so a flipped entry under a
            // mirroring matrix is drawn unflipped.
            boolean flipX = entry.posBit12 ^ sx < 0, flipY = entry.posBit13 ^ sy < 0;
            if (flipX || flipY) {
                Pixmap flipped = PixmapUtils.flipCopy(png, flipX, flipY);
                png.dispose();
                png = flipped;
            }
            // Position and size scale by the magnitude only, since the sign went into the flip;
            // e.g. sx -2 puts posX 4 at origin.x + 8.
            target.drawPixmap(png, 0, 0, entry.sizeW, entry.sizeH,
                    (int) (origin.x + entry.posX * Math.abs(sx)), (int) (origin.y + entry.posY * Math.abs(sy)),
                    (int) (entry.sizeW * Math.abs(sx)), (int) (entry.sizeH * Math.abs(sy)));
            // Each temporary pixmap is disposed, since pixmaps hold native memory.
            png.dispose();
        }
        return true;
    }

    /** Cell i drawn around the centre of a new width-by-height pixmap. */
    public final Pixmap render(TextureBase tiles, PixelGrid colors, int i, int width, int height) {
        return renderSprite(tiles, colors, i, width, height, 0);
    }

    /** As render, with every entry placed at row y (0 keeps each entry's own row). */
    public final Pixmap renderSprite(TextureBase tiles, PixelGrid colors, int i, int width, int height, int y) {
        // i must be a cell index: an out-of-range i throws from the array access, after
        // activeIndex is already set.
        activeIndex = i;
        return ImageUtil.renderOam(header.blocks[i], shift, tiles, colors, width, height, y);
    }

    /** Nothing is held besides the cell table, which later draws still use. */
    public final void flush() {
    }
}

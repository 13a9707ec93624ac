/*
 * Builds game UI and creature graphics from a ROM. load reads graphics and palette pointers from
 * two tables, then wraps each image in a LazyTexture whose PixmapSource decodes tiles only when
 * createPixmap is called. Shared helpers cover single 8x8 tiles (createFrames), fixed tile grids
 * (createRegionFrame) and full tile maps (createTileFrame and decodeTileMap), and several sheets
 * are cut into TextureRegionHandle pieces. The one instance holds every result in public fields,
 * so load must run before any field or getTile is used, and a later region 1 ROM in the same call
 * replaces earlier results.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Blending;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.graphics.Palette;
import com.dortarix.ax.super_.graphics.Palette.ColorDepth;
import com.dortarix.ax.super_.graphics.PaletteCache;
import com.dortarix.ax.super_.graphics.TileSheet;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.game.color.PixmapUtils;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.util.StatusCode;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class SpriteSheet {
    /**
     * Created eagerly when the class loads, and getInstance always returns this same object.
     */
    private static final SpriteSheet instance = new SpriteSheet();
    public LazyTexture[] walkFrames;
    public LazyTexture frontTile, icon, emblem, frontSprite;
    public LazyTexture[] backFrames, bodyFrames;
    public TextureRegionHandle shadow;
    public TextureRegionHandle[] borderTiles, statusTiles, panelTiles;
    public TextureRegionHandle cursor;
    public LazyTexture[] idleFrames;
    /**
     * Five 16x16 regions assigned by load and read through getTile.
     */
    private TextureRegionHandle[] tiles;

    /**
     * Makes one frame per entry in offsets, each an 8x8 pixmap of that single tile from sheet t,
     * coloured with the palette data decompressed at offset.
     */
    private static LazyTexture[] createFrames(final RomFile rom,
            final int t,
            final int[] offsets,
            final int offset) {
        LazyTexture[] frames = new LazyTexture[offsets.length];
        for (int i = 0; i < offsets.length; i++) {
            // Copied into a final local for each pass, so each anonymous source captures its own
            // tile index instead of the loop counter, which is not effectively final.
            final int tileOffset = offsets[i];
            frames[i] = new LazyTexture(new PixmapSource() {
                @Override
                public final Pixmap createPixmap() {
                    final ByteBuffer buffer = rom.getBuffer();
                    // The palette is decompressed again on every createPixmap call, so the frames
                    // share no palette state.
                    ByteBuffer paletteBuffer = ByteBuffer.wrap(BufferUtils2.decompress(buffer, offset))
                            .order(ByteOrder.LITTLE_ENDIAN);
                    final TileSheet tilesheet = new TileSheet(t, 1, 1, ColorDepth.Color16, buffer);
                    // The palette starts at 6 * 32 = 192 in the decompressed palette data.
                    final Palette palette = new Palette(ColorDepth.Color16, 6 * 32, paletteBuffer);
                    // This is a 1x1 grid, so w and h are both 8 and one tile is drawn at the
                    // origin.
                    final int[][] tileID = new int[][] { { tileOffset } };
                    final int w = tileID.length * 8;
                    final int h = tileID[0].length * 8;
                    final Pixmap pixmap = new Pixmap(h, w, Format.RGBA8888);
                    for (int y = 0; y < tileID.length; y++) {
                        for (int x = 0; x < tileID[y].length; x++)
                            tilesheet.drawTile(pixmap, x * 8, y * 8, tileID[y][x], palette, 0, false, false);
                    }
                    return pixmap;
                }

            });
        }
        return frames;
    }

    /**
     * Captures the arguments now and runs decodeTileMap only inside createPixmap, so the map is
     * decoded again each time a pixmap is requested.
     */
    private static LazyTexture
            createFrame(final RomFile rom, final int t, final int tileOffset, final int offset, final int palette,
                    final int tOff) {
        return new LazyTexture(new PixmapSource() {
            @Override
            public final Pixmap createPixmap() {
                return decodeTileMap(rom, t, tileOffset, offset, palette, tOff);
            }
        });
    }

    /**
     * Renders the map at offset with sheet t and palette offset palette into a 256x256 pixmap
     * through PixmapUtils.renderTiles16.
     */
    private static LazyTexture createTileFrame(final RomFile rom, final int t, final int offset, final int palette) {
        return new LazyTexture(new PixmapSource() {
            @Override
            public final Pixmap createPixmap() {
                final TileSheet tiles = new TileSheet(t, 1, 1, ColorDepth.Color16, rom.getBuffer());
                return PixmapUtils.renderTiles16(rom, tiles, offset, palette, 256, 256);
            }
        });
    }

    public static SpriteSheet getInstance() {
        return instance;
    }

    /**
     * Draws a grid of tile indices row by row, 8 pixels apart. For example,
     * {{0x43,0x44},{0x53,0x54}} puts 0x43 at (0,0), 0x44 at (8,0), 0x53 at (0,8) and 0x54 at
     * (8,8). It reads from the buffer passed in and does not fetch the ROM buffer again.
     */
    private static LazyTexture
            createRegionFrame(final ByteBuffer buffer, final int t, final int[][] tileOffset, final int offset) {
        return new LazyTexture(new PixmapSource() {
            @Override
            public final Pixmap createPixmap() {
                ByteBuffer paletteBuffer = ByteBuffer.wrap(BufferUtils2.decompress(buffer, offset))
                        .order(ByteOrder.LITTLE_ENDIAN);
                final TileSheet tilesheet = new TileSheet(t, 1, 1, ColorDepth.Color16, buffer);
                // The palette starts at 9 * 32 = 288.
                final Palette palette = new Palette(ColorDepth.Color16, 9 * 32, paletteBuffer);
                final int w = tileOffset.length * 8;
                final int h = tileOffset[0].length * 8;
                final Pixmap pixmap = new Pixmap(h, w, Format.RGBA8888);
                for (int y = 0; y < tileOffset.length; y++) {
                    for (int x = 0; x < tileOffset[y].length; x++)
                        tilesheet.drawTile(pixmap, x * 8, y * 8, tileOffset[y][x], palette, 0, false, false);
                }
                return pixmap;
            }

        });
    }

    /**
     * Decodes a map of 16-bit tile entries at tileOffset into a pixmap, using sheet t and the
     * palette data decompressed at offset. palette picks the start within that data, and tOff
     * shifts the tile indices.
     */
    public static Pixmap decodeTileMap(RomFile romFile,
            int t,
            int tileOffset,
            int offset,
            int palette,
            int tOff) {
        ByteBuffer buffer = romFile.getBuffer();
        final byte[] paletteData = BufferUtils2.decompress(buffer, offset);
        if (palette == 2) // palette 1 with two of its colours replaced
        {
            palette = 1;
            paletteData[0x22] = (byte) 0x31;
            paletteData[0x23] = (byte) 0x42;
            paletteData[0x34] = (byte) 0xee;
            paletteData[0x35] = (byte) 0x3d;
        }
        // palette 2 has already become 1 above, so this branch runs only for an input of 3, and
        // the two edits never combine.
        if (palette == 3) // palette 1 with the same two colours cleared
        {
            palette = 1;
            paletteData[0x22] = (byte) 0;
            paletteData[0x23] = (byte) 0;
            paletteData[0x34] = (byte) 0;
            paletteData[0x35] = (byte) 0;
        }
        final ByteBuffer paletteBuffer = ByteBuffer.wrap(paletteData).order(ByteOrder.LITTLE_ENDIAN);
        // palette * 32 gives the start in the palette data, so inputs 1, 2 and 3 all begin at 32.
        final Palette paletteObj = new Palette(ColorDepth.Color16, palette * 32, paletteBuffer);
        final TileSheet tiles = new TileSheet(t, 1, 1, ColorDepth.Color16, buffer);

        final Pixmap pixmap = new Pixmap(21 * 8, 16 * 8, Format.RGBA8888);
        ((Buffer) buffer).position(tileOffset);
        boolean compressed = BufferUtils2.findStatus(buffer, StatusCode.FIRST) > 0;
        if (compressed) {
            final byte[] tileDataC = BufferUtils2.decompress(buffer, tileOffset);
            // When the map is compressed, the loop reads the little-endian decompressed copy.
            // Otherwise it carries on from tileOffset in the ROM buffer, in that buffer's own byte
            // order.
            buffer = ByteBuffer.wrap(tileDataC).order(ByteOrder.LITTLE_ENDIAN);
        }

        int x = 0, y = 0;
        // Runs while a whole 16-bit entry remains. An uncompressed map has no length here, so a
        // zero entry ends it instead.
        while (buffer.remaining() > 1) {
            short v = buffer.getShort();
            if (!compressed && v == 0) {
                break;
            }
            // Only the low byte picks the tile, so indices run 0-255 before tOff. Bits 0x400 and
            // 0x800 become the two flip flags passed to drawTile.
            int offset2 = v & 0xFF;
            boolean flipped = (v & 0x400) != 0;
            boolean mirror = (v & 0x800) != 0;

            // With Color16 this is 64 / 2 = 32, so tileCount is the pixel array length divided by
            // 32.
            int effectiveTileSize = 64 / (tiles.depth == ColorDepth.Color16 ? 2 : 1);
            int tileCount = tiles.pixels.length / effectiveTileSize;
            // the tile offset is only applied when the sheet holds enough tiles
            int tileIndex = offset2 + tOff < tileCount ? offset2 + tOff : offset2;
            // For example, entry 0x10 with tOff 128 draws tile 144 when tileCount is above 144,
            // but falls back to tile 16 when the sheet holds 100 tiles.
            tiles.drawTile(pixmap, x, y, tileIndex, paletteObj, 0, flipped, mirror);
            // Entries fill rows of 256 / 8 = 32 tiles. After 16 rows, y reaches 128 and decoding
            // stops at 512 entries.
            x += 8;
            if (x >= 256) {
                x = 0;
                y += 8;
                if (y >= 128)
                    break;
            }
        }
        return pixmap;
    }

    /**
     * Ids outside 0..4 fall back to region 0. load must first have run with a region 1 ROM, since
     * that is the only place tiles is assigned.
     */
    public final TextureRegionHandle getTile(int tileId) {
        int ordinal = tileId >= 0 && tileId < tiles.length ? tileId : 0;
        return tiles[ordinal];
    }

    /**
     * Handles each ROM in order and skips nulls and any ROM whose region is not 1, leaving every
     * field untouched for those.
     */
    public final void load(RomFile... rl) {
        for (RomFile rom : rl) {
            if (rom == null) {
                continue;
            }
            final ByteBuffer buffer = rom.getBuffer();
            if (rom.getRegion() == 1) {
                ((Buffer) buffer).position(rom.romType.getOffset(Symbol.primaryGraphicsTable));
                int t = buffer.getInt() & 0xF7FFFFFF;
                int g = buffer.getInt() & 0xF7FFFFFF;
                buffer.getInt();
                final int g2 = buffer.getInt() & 0xF7FFFFFF;
                final int g3 = buffer.getInt() & 0xF7FFFFFF;

                // icon renders the primary tile map with sheet t and palette g3 at 256x160.
                this.icon = new LazyTexture(new PixmapSource() {
                    @Override
                    public final Pixmap createPixmap() {
                        final ByteBuffer buffer = rom.getBuffer();
                        final TileSheet tiles = new TileSheet(t, 1, 1, ColorDepth.Color16, buffer);
                        return PixmapUtils.renderTiles16(rom, tiles, rom.romType.getOffset(Symbol.primaryTileMap), g3,
                                256, 160);
                    }
                });
                // Uses tile offsets 0 and 128 with palettes 1 and 2, then palette 3 alone.
                // decodeTileMap turns 2 and 3 into edited copies of palette 1.
                this.idleFrames = new LazyTexture[5];
                this.idleFrames[0] = createFrame(rom, g, g2, g3, 1, 0);
                this.idleFrames[1] = createFrame(rom, g, g2, g3, 1, 128);
                this.idleFrames[2] = createFrame(rom, g, g2, g3, 2, 0);
                this.idleFrames[3] = createFrame(rom, g, g2, g3, 2, 128);
                this.idleFrames[4] = createFrame(rom, g, g2, g3, 3, 0);
                // emblem and panel take their tiles and cached palettes from their own symbol
                // offsets, not from the pointers read above.
                this.emblem = new LazyTexture(new PixmapSource() {
                    @Override
                    public final Pixmap createPixmap() {
                        final ByteBuffer buffer = rom.getBuffer();
                        final TileSheet tiles = new TileSheet(rom.romType.getOffset(Symbol.emblemTiles), 8, 8,
                                ColorDepth.Color16, buffer);
                        final Palette palette = PaletteCache.getInstance().getPalette(ColorDepth.Color16,
                                rom.romType.getOffset(Symbol.emblemPalette), buffer);
                        return tiles.toPixmap(palette);
                    }
                });

                LazyTexture panel = new LazyTexture(new PixmapSource() {
                    @Override
                    public final Pixmap createPixmap() {
                        final ByteBuffer buffer = rom.getBuffer();
                        final TileSheet tiles = new TileSheet(rom.romType.getOffset(Symbol.panelTiles), 2, 14,
                                ColorDepth.Color16, buffer);
                        final Palette palette = PaletteCache.getInstance().getPalette(ColorDepth.Color16,
                                rom.romType.getOffset(Symbol.panelPalette), buffer);
                        return tiles.toPixmap(palette);
                    }
                });
                // The panel image is cut into seven 16x16 squares stacked down its left edge, at y
                // 0, 16, and so on up to 96.
                this.panelTiles = new TextureRegionHandle[7];

                for (int i = 0; i < panelTiles.length; i++) {
                    this.panelTiles[i] = new TextureRegionHandle(panel, 0, i * 16, 16, 16);
                }

                // Decompressed once here and shared by the cursor, item, border, status and shadow
                // sources below. Each of those builds its Palette from it at a different start:
                // 128, 160 or 288.
                ByteBuffer paletteBuffer = ByteBuffer.wrap(BufferUtils2.decompress(buffer, g3))
                        .order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) buffer).position(rom.romType.getOffset(Symbol.secondaryGraphicsTable));
                // Reads five pointers from the secondary table and skips the fourth. They give
                // sheet t0, the two offsets used by createTileFrame, and palette gPal.
                int t0 = buffer.getInt() & 0xF7FFFFFF;
                final int tFront = buffer.getInt() & 0xF7FFFFFF;
                final int tBack = buffer.getInt() & 0xF7FFFFFF;
                buffer.getInt();
                final int gPal = buffer.getInt() & 0xF7FFFFFF;
                // frontSprite is built from tFront and frontTile from tBack. Both use sheet t0 and
                // palette gPal.
                frontSprite = createTileFrame(rom, t0, tFront, gPal);
                frontTile = createTileFrame(rom, t0, tBack, gPal);
                // Five and three single-tile frames, taken from consecutive tile indices of sheet
                // t0.
                backFrames = createFrames(rom, t0, new int[] { 0xa2, 0xa3, 0xa4, 0xa5, 0xa6 }, gPal);
                walkFrames = createFrames(rom, t0, new int[] { 0xb2, 0xb3, 0xb4 }, gPal);
                bodyFrames = new LazyTexture[4];
                // Each body frame is a 2x2 block: two neighbouring tiles on top and the same
                // indices plus 0x10 below.
                bodyFrames[0] = createRegionFrame(buffer, t0, new int[][] {
                        { 0x43, 0x44 }, { 0x53, 0x54 }, }, gPal);
                bodyFrames[1] = createRegionFrame(buffer, t0, new int[][] {
                        { 0x45, 0x46 }, { 0x55, 0x56 }, }, gPal);
                bodyFrames[2] = createRegionFrame(buffer, t0, new int[][] {
                        { 0x47, 0x48 }, { 0x57, 0x58 }, }, gPal);
                bodyFrames[3] = createRegionFrame(buffer, t0, new int[][] {
                        { 0x49, 0x4a }, { 0x59, 0x5a }, }, gPal);
                LazyTexture cursorImg = new LazyTexture(new PixmapSource() {
                    @Override
                    public final Pixmap createPixmap() {
                        final ByteBuffer buffer = rom.getBuffer();
                        final TileSheet tiles = new TileSheet(t, 16, 16, ColorDepth.Color16, buffer);
                        final Palette palette = new Palette(ColorDepth.Color16, 128, paletteBuffer);
                        return tiles.toPixmap(palette);
                    }
                });
                // One 8x8 region at (32, 24) of the sheet t image, using palette start 128.
                this.cursor = new TextureRegionHandle(cursorImg, 32, 24, 8, 8);

                LazyTexture itemsImg = new LazyTexture(new PixmapSource() {
                    @Override
                    public final Pixmap createPixmap() {
                        final ByteBuffer buffer = rom.getBuffer();
                        final TileSheet tiles = new TileSheet(t, 16, 16, ColorDepth.Color16, buffer);
                        final Palette palette = new Palette(ColorDepth.Color16, 128, paletteBuffer);
                        return tiles.toPixmap(palette);
                    }
                });

                this.statusTiles = new TextureRegionHandle[5];
                // Five 40x16 regions: three side by side at y 32, then two more under the third at
                // y 48 and 64.
                this.statusTiles[0] = new TextureRegionHandle(itemsImg, 0, 32, 40, 16);
                this.statusTiles[1] = new TextureRegionHandle(itemsImg, 40, 32, 40, 16);
                this.statusTiles[2] = new TextureRegionHandle(itemsImg, 80, 32, 40, 16);
                this.statusTiles[3] = new TextureRegionHandle(itemsImg, 80, 48, 40, 16);
                this.statusTiles[4] = new TextureRegionHandle(itemsImg, 80, 64, 40, 16);

                LazyTexture tiles = new LazyTexture(new PixmapSource() {
                    @Override
                    public final Pixmap createPixmap() {
                        final ByteBuffer buffer = rom.getBuffer();
                        final TileSheet tiles = new TileSheet(t, 16, 16, ColorDepth.Color16, buffer);
                        final Palette palette = new Palette(ColorDepth.Color16, 160, paletteBuffer);
                        return tiles.toPixmap(palette);
                    }
                });
                this.borderTiles = new TextureRegionHandle[6];

                // Four 8x8 pieces at x 8, 16, 24 and 32 on y 8, then two at x 40 and 48 on y 24.
                for (int i = 0; i < 4; i++) {
                    this.borderTiles[i] = new TextureRegionHandle(tiles, i * 8 + 8, 8, 8, 8);
                }

                for (int i = 0; i < 2; i++) {
                    this.borderTiles[i + 4] = new TextureRegionHandle(tiles, i * 8 + 40, 24, 8, 8);
                }

                LazyTexture statusTilesImg = new LazyTexture(new PixmapSource() {
                    @Override
                    public final Pixmap createPixmap() {
                        final ByteBuffer buffer = rom.getBuffer();
                        final TileSheet tiles = new TileSheet(t, 16, 16, ColorDepth.Color16, buffer);
                        final Palette palette = new Palette(ColorDepth.Color16, 32 * 9, paletteBuffer);
                        return tiles.toPixmap(palette);
                    }
                });
                this.tiles = new TextureRegionHandle[5];

                // Five 16x16 regions along y 64, at x 0, 16, 32, 48 and 64.
                for (int i = 0; i < this.tiles.length; i++) {
                    this.tiles[i] = new TextureRegionHandle(statusTilesImg, i * 16, 64, 16, 16);
                }

                LazyTexture shadowImg = new LazyTexture(new PixmapSource() {
                    @Override
                    public final Pixmap createPixmap() {
                        final Palette palette = new Palette(ColorDepth.Color16, 160, paletteBuffer);
                        // Colours 1 and 2 are set to 0, the same value drawPixel writes below.
                        palette.colors[1] = 0;
                        palette.colors[2] = 0;
                        final ByteBuffer buffer = rom.getBuffer();
                        final Pixmap pixmap = new TileSheet(t, 16, 16, ColorDepth.Color16, buffer)
                                .toPixmap(palette);
                        // Blending must be off so that drawPixel with 0 replaces the pixel. With
                        // blending on, a zero-alpha colour would leave the pixel unchanged.
                        pixmap.setBlending(Blending.None);
                        for (int x = 0; x < pixmap.getWidth(); x++) {
                            pixmap.drawPixel(x, 31, 0);
                        }
                        return pixmap;
                    }
                });
                // The 16x8 region covers rows 24 to 31, so the row cleared above is its bottom
                // line.
                this.shadow = new TextureRegionHandle(shadowImg, 16, 24, 16, 8);
            }

        }

    }
}

/*
 * Reads background, frame and sprite graphics for each supplied rom and keeps them in public
 * fields as lazy textures, region handles and raw layout bytes. load switches on the rom's region.
 * Region 0 fills spriteFrames, backRegions, framePixmap, frontBanks, backBanks and frameRegions,
 * while region 1 fills tilePixmap, tileBytes, pixmapSources, tileRegions and the icon, back and
 * weapon pixmaps. Layout grids and pointer tables are read from the rom buffer at once, moving its
 * position, while each texture's pixels are built later in its source from the captured offsets. A
 * later rom of the same region overwrites the fields of an earlier one.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.game.color.PixmapUtils;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.graphics.Palette;
import com.dortarix.ax.super_.graphics.PaletteCache;
import com.dortarix.ax.super_.graphics.TileSheet;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;
import com.dortarix.ax.super_.texture.TextureRegionHandle;

import java.nio.ByteBuffer;

public final class TileSetLoader {

    private static TileSetLoader instance;

    public LazyTexture backPixmap;
    public byte[][][] backBanks;
    public byte[][][] frontBanks;
    public TextureRegionHandle[] backRegions;
    public TextureRegionHandle[] frameRegions;
    public byte[][] tileBytes;
    public LazyTexture[] pixmapSources;
    public LazyTexture[] spriteFrames;
    public LazyTexture tilePixmap;
    private byte[][] paletteBuffer;
    public TextureRegionHandle[] tileRegions;
    public LazyTexture framePixmap;
    public LazyTexture iconPixmap;
    public LazyTexture weaponPixmap;

    /**
     * Created on the first call and shared afterwards.
     */
    public static TileSetLoader getInstance() {
        if(instance == null) {
            instance = new TileSetLoader();
        }

        return instance;
    }

    public final void load(RomFile... romFiles) {
        // Null entries are skipped, and regions other than 0 and 1 match no case and leave the
        // fields untouched.
        for(RomFile romFile : romFiles) {
            if(romFile == null) {
                continue;
            }

            switch(romFile.getRegion()) {
                case 0:
                    ByteBuffer buff = romFile.getBuffer();
                    // Symbol offsets are resolved now and captured by the sources below.
                    final int address208 = romFile.romType.getOffset(Symbol.backgroundTiles);
                    final int address216 = romFile.romType.getOffset(Symbol.backgroundPalette);
                    final int[] address100 = new int[]{romFile.romType.getOffset(Symbol.backgroundMap0), romFile.romType.getOffset(Symbol.backgroundMap1), romFile.romType.getOffset(Symbol.backgroundMap2), romFile.romType.getOffset(Symbol.backgroundMap3)};

                    spriteFrames = new LazyTexture[4];
                    // Each of the four frames renders the same background tiles and palette
                    // through a different one of the four maps, with size arguments 240 and 256.
                    for (int i = 0; i < spriteFrames.length; i++) {
                        final int index = i;
                        spriteFrames[i] = new LazyTexture(new PixmapSource() {
                            @Override
                            public Pixmap createPixmap() {
                                return PixmapUtils.renderTiles16(romFile, new TileSheet(address208, 320, 1, Palette.ColorDepth.Color16, romFile.getBuffer()), address100[index], address216, 240, 256);
                            }
                        });
                    }

                    // backSheet is kept in no field and is reachable only through backRegions.
                    LazyTexture backSheet = new LazyTexture(new PixmapSource() {
                        @Override
                        public Pixmap createPixmap() {
                            ByteBuffer buff = romFile.getBuffer();
                            return new TileSheet(romFile.romType.getOffset(Symbol.backTiles), 2, 8, Palette.ColorDepth.Color16, buff).toPixmap(PaletteCache.getInstance().getPalette(Palette.ColorDepth.Color16, romFile.romType.getOffset(Symbol.backPalette), romFile));
                        }
                    });

                    // Two 16x16 slices of backSheet, at 0 and 16 along the second coordinate.
                    backRegions = new TextureRegionHandle[2];
                    for (int i = 0; i < backRegions.length; ++i)
                        backRegions[i] = new TextureRegionHandle(backSheet, 0, i * 16, 16, 16);

                    framePixmap = new LazyTexture(new PixmapSource() {
                        @Override
                        public Pixmap createPixmap() {
                            ByteBuffer buff = romFile.getBuffer();
                            TileSheet tileSheet = new TileSheet(romFile.romType.getOffset(Symbol.frameTiles), 2, 2, Palette.ColorDepth.Color16, buff);
                            Palette palette = PaletteCache.getInstance().getPalette(Palette.ColorDepth.Color16, romFile.romType.getOffset(Symbol.framePalette), romFile);
                            // One 8x8 pixmap per 32 bytes at 16 colors: with 128 pixel bytes the
                            // chain gives 128/2 = 64, *8 = 512, /16 = 32, /8 = 4 pixmaps.
                            com.badlogic.gdx.graphics.Pixmap pixmaps[] = new com.badlogic.gdx.graphics.Pixmap[tileSheet.pixels.length / (tileSheet.depth == Palette.ColorDepth.Color16 ? 2 : 1) / 1 * 8 / 16 / 1 / 8];
                            // bankSize is the byte count of one 8x8 pixmap: 32 at two pixels per
                            // byte, and 64 at one.
                            int bankSize = 64 / (tileSheet.depth == Palette.ColorDepth.Color16 ? 2 : 1);
                            for (int pixmap = 0; pixmap < pixmaps.length; pixmap++) {
                                int paletteOffset = 0;
                                // A pixmap gets its own slice of the palette only when the palette
                                // holds enough colors for it, and otherwise uses offset 0. With 64
                                // colors and 4 pixmaps, pixmap 2 starts at color 32, provided 64
                                // covers depth.colorCount*3.
                                if (palette.colors.length >= palette.depth.colorCount * (pixmap + 1))
                                    paletteOffset = palette.colors.length / pixmaps.length * pixmap;
                                pixmaps[pixmap] = new com.badlogic.gdx.graphics.Pixmap(8, 8, com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888);
                                int width = 0;
                                int height = 0;
                                // The bound on pixels.length stops a short last bank early,
                                // leaving the rest of that pixmap undrawn.
                                for (int index = pixmap * bankSize; index < pixmap * bankSize + bankSize && index < tileSheet.pixels.length; index++) {
                                    if (tileSheet.depth == Palette.ColorDepth.Color16) {
                                        // The low nibble is the left pixel and the high nibble the
                                        // right one; index 0 is not drawn.
                                        int first = tileSheet.pixels[index] & 0xf;
                                        int second = tileSheet.pixels[index] >> 4 & 0xf;
                                        if (first > 0)
                                            pixmaps[pixmap].drawPixel(width, height, palette.colors[first + paletteOffset]);
                                        if (second > 0)
                                            pixmaps[pixmap].drawPixel(width + 1, height, palette.colors[second + paletteOffset]);
                                        width += 2;
                                    } else {
                                        // In 256-color mode every byte is drawn, index 0 included.
                                        pixmaps[pixmap].drawPixel(width, height, palette.colors[tileSheet.pixels[index] & 0xff]);
                                        width++;
                                    }
                                    // Walks rows of 8 pixels: after 4 bytes width is 8, so height
                                    // becomes 1 and width returns to 0. After the 32nd byte height
                                    // would be 8, so it drops to 0 and width stays 8, which then
                                    // resets width to 0 and sets height to 8, exactly where a bank
                                    // ends.
                                    if (width % 8 == 0) {
                                        height++;
                                        if (height % 8 == 0)
                                            height -= 8;
                                        else
                                            width -= 8;
                                        if (width == 8) {
                                            width = 0;
                                            height += 8;
                                        }
                                    }
                                }

                            }
                            // Only the second pixmap is returned, so the sheet must yield at least
                            // two. The first is disposed here.
                            pixmaps[0].dispose();
                            return pixmaps[1];
                        }
                    });

                    // Each of the 4 banks stores a 15x22 front grid followed directly by a 15x22
                    // back grid. That is 660 bytes per bank and 2640 in all, read with relative
                    // gets from layoutGrid.
                    frontBanks = new byte[4][15][22];
                    backBanks = new byte[4][15][22];
                    buff.position(romFile.romType.getOffset(Symbol.layoutGrid));
                    for (int bank = 0; bank < 4; bank++) {
                        for (int y = 0; y < 15; y++) {
                            for (int x = 0; x < 22; x++) {
                                byte unsigned = buff.get();
                                // In both grids the byte 197 is stored as 0.
                                if ((unsigned & 0xff) == 197) unsigned = 0x00;
                                frontBanks[bank][y][x] = unsigned;
                            }
                        }
                        for (int y = 0; y < 15; y++) {
                            for (int x = 0; x < 22; x++) {
                                byte unsigned = buff.get();
                                if ((unsigned & 0xff) == 197) unsigned = 0x00;
                                backBanks[bank][y][x] = unsigned;
                            }
                        }
                    }

                    LazyTexture frontPixmap = new LazyTexture(new PixmapSource() {
                        @Override
                        public Pixmap createPixmap() {
                            ByteBuffer buff = romFile.getBuffer();
                            // Drawn with the frame palette, and this lookup passes the buffer
                            // where backSheet's passes the rom file.
                            return new TileSheet(romFile.romType.getOffset(Symbol.frontTiles), 2, 8, Palette.ColorDepth.Color16, buff).toPixmap(PaletteCache.getInstance().getPalette(Palette.ColorDepth.Color16, romFile.romType.getOffset(Symbol.framePalette), buff));
                        }
                    });

                    // The same two 16x16 slices as backRegions, taken from the front sheet.
                    frameRegions = new TextureRegionHandle[2];
                    for (int i = 0; i < frameRegions.length; ++i)
                        frameRegions[i] = new TextureRegionHandle(frontPixmap, 0, i * 16, 16, 16);
                    break;
                case 1:
                    if(romFile == null) break;
                    buff = romFile.getBuffer();
                    tilePixmap = new LazyTexture(new PixmapSource() {
                        @Override
                        public Pixmap createPixmap() {
                            ByteBuffer buff = romFile.getBuffer();
                            // Renders 256-color tiles with the palette read 12 bytes past
                            // backgroundPalette, using size arguments 512 and 160.
                            return PixmapUtils.renderTiles(romFile, new TileSheet(romFile.romType.getOffset(Symbol.backgroundTiles), 233, 1, Palette.ColorDepth.Color256, buff), romFile.romType.getOffset(Symbol.tileMap), romFile.romType.getOffset(Symbol.backgroundPalette) + 12, 512, 160, Palette.ColorDepth.Color256);
                        }
                    });

                    // The grid is 15 by 28 bytes with the outer index x running 0 to 14, and the
                    // byte 213 is stored as 0xff.
                    tileBytes = new byte[15][28];
                    paletteBuffer = new byte[15][28];
                    buff.position(romFile.romType.getOffset(Symbol.layoutGrid));
                    for (int x = 0; x < 15; x++) {
                        for (int y = 0; y < 28; y++) {
                            byte unsigned = buff.get();
                            if ((unsigned & 0xff) == 213) unsigned = (byte) 0xff;
                            tileBytes[x][y] = unsigned;
                        }
                    }
                    // Clearing bit 27 turns a ROM pointer into a file offset
                    buff.position(romFile.romType.getOffset(Symbol.bankPointers));
                    // The table is read as consecutive ints, and only slots 2, 5, 6 and 8 are kept
                    // as bank offsets. The other reads only advance the position.
                    buff.getInt();
                    buff.getInt();
                    final int bank0 = buff.getInt() & 0xf7ffffff;
                    buff.getInt();
                    buff.getInt();
                    final int bank1 = buff.getInt() & 0xf7ffffff;
                    final int bank2 = buff.getInt() & 0xf7ffffff;
                    buff.getInt();
                    final int bank3 = buff.getInt() & 0xf7ffffff;
                    final int bankOffsets[] = {bank0, bank1, bank2, bank3};

                    // After nine ints the position is 36 bytes in. Skipping 12 reads baseAddress
                    // from byte 48 of the table, and skipping 40 more reads baseAddress2 from byte
                    // 92.
                    buff.position(buff.position() + 12);
                    final int baseAddress = buff.getInt() & 0xf7ffffff;
                    buff.position(buff.position() + 40);
                    final int baseAddress2 = buff.getInt() & 0xf7ffffff;

                    pixmapSources = new LazyTexture[4];
                    // All four sources share the baseAddress tiles and the baseAddress2 palette
                    // but render a different bank, with size arguments (96,120), (256,120),
                    // (240,160) and (16,256).
                    pixmapSources[0] = new LazyTexture(new PixmapSource() {
                        @Override
                        public Pixmap createPixmap() {
                            ByteBuffer buff = romFile.getBuffer();
                            return PixmapUtils.renderTiles16(romFile, new TileSheet(baseAddress, 1, 1, Palette.ColorDepth.Color16, buff), bankOffsets[0], baseAddress2, 96, 120);
                        }
                    });
                    pixmapSources[1] = new LazyTexture(new PixmapSource() {
                        @Override
                        public Pixmap createPixmap() {
                            ByteBuffer buff = romFile.getBuffer();
                            return PixmapUtils.renderTiles16(romFile, new TileSheet(baseAddress, 1, 1, Palette.ColorDepth.Color16, buff), bankOffsets[1], baseAddress2, 256, 120);
                        }
                    });
                    pixmapSources[2] = new LazyTexture(new PixmapSource() {
                        @Override
                        public Pixmap createPixmap() {
                            ByteBuffer buff = romFile.getBuffer();
                            return PixmapUtils.renderTiles16(romFile, new TileSheet(baseAddress, 1, 1, Palette.ColorDepth.Color16, buff), bankOffsets[2], baseAddress2, 240, 160);
                        }
                    });
                    pixmapSources[3] = new LazyTexture(new PixmapSource() {
                        @Override
                        public Pixmap createPixmap() {
                            ByteBuffer buff = romFile.getBuffer();
                            return PixmapUtils.renderTiles16(romFile, new TileSheet(baseAddress, 1, 1, Palette.ColorDepth.Color16, buff), bankOffsets[3], baseAddress2, 16, 256);
                        }
                    });

                    // All four regions cut pixmapSources[0], rendered with 96 and 120. Along the
                    // second coordinate they start at 0, 48, 72 and 96 with extents 48, 48, 48 and
                    // 120 - 96 = 24, so the second and third overlap and the last ends at 120.
                    tileRegions = new TextureRegionHandle[4];
                    tileRegions[0] = new TextureRegionHandle(pixmapSources[0], 0, 0, 96, 48);
                    tileRegions[1] = new TextureRegionHandle(pixmapSources[0], 0, 48, 96, 48);
                    tileRegions[2] = new TextureRegionHandle(pixmapSources[0], 0, 72, 96, 48);
                    tileRegions[3] = new TextureRegionHandle(pixmapSources[0], 0, 96, 96, 120 - 96);

                    buff.position(romFile.romType.getOffset(Symbol.spritePointers));
                    // In the sprite pointer table the icon is at byte 0, frontOffset at 8 and
                    // backOffset at 16. Skipping 12 from byte 20 puts the palette pointer at byte
                    // 32, masked like the bank pointers.
                    final int iconOffset = buff.getInt() & 0xf7ffffff;
                    buff.getInt();
                    final int frontOffset = buff.getInt() & 0xf7ffffff;
                    buff.getInt();
                    final int backOffset = buff.getInt() & 0xf7ffffff;
                    buff.position(buff.position() + 12);
                    final int paletteOffset = buff.getInt() & 0xf7ffffff;
                    iconPixmap = new LazyTexture(new PixmapSource() {
                        @Override
                        public Pixmap createPixmap() {
                            ByteBuffer buff = romFile.getBuffer();
                            return new TileSheet(iconOffset, 8, 8, Palette.ColorDepth.Color16, buff).toPixmap(PaletteCache.getInstance().getPalette(Palette.ColorDepth.Color16, paletteOffset, buff));
                        }
                    });

                    // backPixmap draws from frontOffset and weaponPixmap from backOffset, and all
                    // three sprite sheets share one palette.
                    backPixmap = new LazyTexture(new PixmapSource() {
                        @Override
                        public Pixmap createPixmap() {
                            ByteBuffer buff = romFile.getBuffer();
                            return new TileSheet(frontOffset, 8, 8, Palette.ColorDepth.Color16, buff).toPixmap(PaletteCache.getInstance().getPalette(Palette.ColorDepth.Color16, paletteOffset, buff));
                        }
                    });

                    weaponPixmap = new LazyTexture(new PixmapSource() {
                        @Override
                        public Pixmap createPixmap() {
                            ByteBuffer buff = romFile.getBuffer();
                            return new TileSheet(backOffset, 8, 8, Palette.ColorDepth.Color16, buff).toPixmap(PaletteCache.getInstance().getPalette(Palette.ColorDepth.Color16, paletteOffset, buff));
                        }
                    });
                    break;
            }
        }
    }
}

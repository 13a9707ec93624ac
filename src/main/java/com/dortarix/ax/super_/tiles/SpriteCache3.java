/*
 * Holds sprite textures in two id-keyed maps: addTileSheet fills the first from rom tile sheets,
 * and buildSprites fills the second from 95 entries of an archive folder. getSprite looks in the
 * first map and then the second, so an id registered by addTileSheet wins over a fallback with the
 * same id. Decoding sits in each source's createPixmap, so registering a texture reads no pixel
 * data.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.graphics.Palette;
import com.dortarix.ax.super_.graphics.TileSheet;
import com.dortarix.ax.super_.codec.case_.ChunkReader;
import com.dortarix.ax.super_.codec.case_.FrameReader;
import com.dortarix.ax.super_.codec.case_.PaletteLoader;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.util.Map;

public final class SpriteCache3 {

    public static SpriteCache3 instance;

    public TIntObjectHashMap<LazyTexture> spritesById = new TIntObjectHashMap<LazyTexture>();
    public TIntObjectHashMap<LazyTexture> fallbackSpritesById = new TIntObjectHashMap<LazyTexture>();

    /**
     * Adds the low byte of programId to version times 1000: version 2 with programId 0x1234 gives
     * 52 + 2000 = 2052. The low byte stays below 1000, so different versions never collide, and a
     * negative version byte gives a negative key.
     */
    public static int combineKey(final byte version, int programId) {
        return (programId & 0xff) + version * 1000;
    }

    /**
     * Registers under id an 8x8-tile sheet read from the rom at offset, drawn with the palette that
     * palettes holds under paletteKey; the sheet is decoded on first use.
     */
    public final void addTileSheet(int id, final int offset, final RomFile romFile, final Map<Short, Palette> palettes, final short paletteKey) {
        // put replaces any texture already stored under id.
        spritesById.put(id, new LazyTexture(new PixmapSource() {
            @Override
            public Pixmap createPixmap() {
                return new TileSheet(offset, 8, 8, Palette.ColorDepth.Color16, romFile.getBuffer()).toPixmap(palettes.get(paletteKey));
            }
        }));
    }

    public final void buildSprites(final SoundArchive soundArchive) {
        // The folder is parsed now, and each source below reads its own sections from it later.
        final Folder folder = new TreeArchiveReader().parse(soundArchive, soundArchive.getTree().getFile("/a/0/7/2"));

        // Each entry i from 0 to 94 owns the eight sections starting at i*8, so entry 5 reads
        // sections 40, 42 and 47.
        for (int i = 0; i <= 94; i++) {
            // index is a per-iteration copy because the anonymous class can only capture
            // effectively final locals.
            final int index = i;
            LazyTexture lazyTexture = new LazyTexture(new PixmapSource() {
                @Override
                public Pixmap createPixmap() {
                    final FrameReader frame = new FrameReader(folder.sections.get(index * 8 + 7));
                    frame.process();

                    final Pixmap pixmap;
                    // These entries are decoded directly and cropped to 80x80
                    if (index == 37 || index == 38 || index == 40) {
                        // For entry 37 the bitmap comes from section 297 and the frame from 303.
                        // The decoded image is copied into its top-left 80x80 and then disposed.
                        ChunkReader bitmap = new ChunkReader(folder.sections.get(index * 8 + 1), true);
                        bitmap.load();
                        Pixmap decoded = bitmap.toPixmap(frame);
                        pixmap = new Pixmap(80, 80, decoded.getFormat());
                        pixmap.drawPixmap(decoded, 0, 0, 0, 0, 80, 80);
                        decoded.dispose();
                    } else {
                        // All other entries combine the bitmap at section +0, the palette at +2
                        // and the frame into an 80x80 pixmap.
                        ChunkReader bitmap = new ChunkReader(folder.sections.get(index * 8 + 0), true);
                        bitmap.load();
                        final PaletteLoader palette = new PaletteLoader(folder.sections.get(index * 8 + 2));
                        palette.load();
                        pixmap = palette.render(bitmap, frame, 0, 80, 80);
                    }

                    return pixmap;
                }
            });
            lazyTexture.pinned = true;
            // The keys run from 2000 to 2094, and a second buildSprites call replaces them.
            fallbackSpritesById.put(i + 2000, lazyTexture);
        }
    }

    /**
     * Never returns null: an id missing from both maps yields LazyTexture.EMPTY.
     */
    public final LazyTexture getSprite(int id) {
        LazyTexture lazyTexture = spritesById.get(id);
        if (lazyTexture == null) {
            lazyTexture = fallbackSpritesById.get(id);
            if(lazyTexture == null) {
                lazyTexture = LazyTexture.EMPTY;
            }
        }
        return lazyTexture;
    }
}

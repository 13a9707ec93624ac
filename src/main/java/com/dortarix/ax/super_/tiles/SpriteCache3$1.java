/*
 * Builds on request an 8x8-tile, 16-color sheet read from the rom buffer at offset and colors it
 * with the palette stored under paletteKey in palettes.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.graphics.Palette;
import com.dortarix.ax.super_.graphics.TileSheet;
import com.dortarix.ax.super_.texture.PixmapSource;

import java.util.Map;

public final class SpriteCache3$1 extends PixmapSource {
    final SpriteCache3 cache;

    final int offset;

    final RomFile romFile;

    final Map palettes;

    final short paletteKey;

    public SpriteCache3$1(SpriteCache3 cache, int offset, RomFile romFile, Map palettes, short paletteKey) {
        super();
        this.cache = cache;
        this.offset = offset;
        this.romFile = romFile;
        this.palettes = palettes;
        this.paletteKey = paletteKey;
    }

    @Override
    public final Pixmap createPixmap() {
        // The palette is looked up only when the pixmap is built, and the short key is boxed to a
        // Short for the raw map lookup.
        return new TileSheet(offset, 8, 8, Palette.ColorDepth.Color16, romFile.getBuffer()).toPixmap((Palette) palettes.get(paletteKey));
    }
}

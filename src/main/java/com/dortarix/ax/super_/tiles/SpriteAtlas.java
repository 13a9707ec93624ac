/*
 * Builds the sprite textures of a region-0 ROM file and cuts them into frame regions. For each
 * texture, loadSprites attaches an anonymous PixmapSource. Inside createPixmap, that source reads
 * a 4-byte pointer from a fixed slot of the sprite table, decodes a 16-color TileSheet there, and
 * colors it from the shared PaletteCache. The public handle arrays stay null until a region-0 file
 * is loaded.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.graphics.Palette;
import com.dortarix.ax.super_.graphics.PaletteCache;
import com.dortarix.ax.super_.graphics.TileSheet;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;
import com.dortarix.ax.super_.texture.TextureRegionHandle;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class SpriteAtlas {
	private static SpriteAtlas instance;
	
	public LazyTexture texture = null;
	private LazyTexture bodyTexture = null;
	public TextureRegionHandle[] bodyFrames = null;
	public LazyTexture accessory = null;
	private LazyTexture frameTexture = null;
	public TextureRegionHandle[] frames64 = null;
	public TextureRegionHandle[] smallFrames = null;
	
	public static SpriteAtlas getInstance() {
		if (instance == null) {
			instance = new SpriteAtlas();
		}
		return instance;
	}

	/**
	 * Null files and files whose region is not 0 are skipped. Each region-0 file replaces every
	 * field, so with several such files the last one wins.
	 */
	public final void loadSprites(RomFile... files) {
		for (int i = 0; i < files.length; i++) {
			if (files[i] == null) {
				continue;
			}
			
			final RomFile file = files[i];
			
			switch(file.getRegion()) {
			case 0:
				// each texture fetches the buffer again when it is created
				file.getBuffer();
				// These offsets are resolved once, outside the sources, so the anonymous classes
				// capture plain final ints.
				final int off = file.romType.getOffset(Symbol.spriteTable);
				final int off_pal = file.romType.getOffset(Symbol.spritePalette);
				final int off_pal_acc = file.romType.getOffset(Symbol.accessoryPalette);
				this.texture = new LazyTexture(new PixmapSource() {
					@Override
					public Pixmap createPixmap() {
						final ByteBuffer buf = file.getBuffer();
						((Buffer) buf).position(off + 220);
						// Slot off + 220 holds the main texture's pointer; the mask clears bit 27
						// of the stored value before it is used as the sheet offset.
						final int off_p = buf.getInt() & 0xF7FFFFFF;
						final TileSheet sheet = new TileSheet(off_p, 8, 8, Palette.ColorDepth.Color16, buf);
						final Palette palette = PaletteCache.getInstance().getPalette(
								Palette.ColorDepth.Color16, off_pal, buf);
						return sheet.toPixmap(palette);
					}
				});
				this.bodyTexture = new LazyTexture(new PixmapSource() {
					@Override
					public Pixmap createPixmap() {
						final ByteBuffer buf = file.getBuffer();
						((Buffer) buf).position(off + 0);
						final int offptr = buf.getInt() & 0xF7FFFFFF;
						final TileSheet sheet = new TileSheet(offptr, 2, 24, Palette.ColorDepth.Color16, buf);
						final Palette palette = PaletteCache.getInstance().getPalette(
								Palette.ColorDepth.Color16, off_pal, buf);
						return sheet.toPixmap(palette);
					}
				});
				// Six 16x32 regions are stacked down the body texture: frame f starts at y = f *
				// 32, so frame 5 covers rows 160 to 191.
				this.bodyFrames = new TextureRegionHandle[6];
				for (int f = 0; f < this.bodyFrames.length; f++) {
					this.bodyFrames[f] = new TextureRegionHandle(this.bodyTexture, 0, f * 32, 16, 32);
				}
				// The accessory sheet is read through slot off + 392 and is the only one colored
				// with the accessory palette.
				this.accessory = new LazyTexture(new PixmapSource() {
					@Override
					public Pixmap createPixmap() {
						final ByteBuffer buf = file.getBuffer();
						((Buffer) buf).position(off + 392);
						final int off_p = buf.getInt() & 0xF7FFFFFF;
						final TileSheet sheet = new TileSheet(off_p, 8, 8, Palette.ColorDepth.Color16, buf);
						final Palette palette = PaletteCache.getInstance().getPalette(
								Palette.ColorDepth.Color16, off_pal_acc, buf);
						return sheet.toPixmap(palette);
					}
				});
				this.frameTexture = new LazyTexture(new PixmapSource() {
					@Override
					public Pixmap createPixmap() {
						final ByteBuffer buf = file.getBuffer();
						((Buffer) buf).position(off + 228);
						final int off_p = buf.getInt() & 0xF7FFFFFF;
						final TileSheet sheet = new TileSheet(off_p, 8, 16, Palette.ColorDepth.Color16, buf);
						final Palette palette = PaletteCache.getInstance().getPalette(
								Palette.ColorDepth.Color16, off_pal, buf);
						return sheet.toPixmap(palette);
					}
				});
				// Two 64x64 regions are stacked vertically, at y 0 and y 64.
				this.frames64 = new TextureRegionHandle[2];
				for (int i2 = 0; i2 < this.frames64.length; i2++) {
					this.frames64[i2] = new TextureRegionHandle(this.frameTexture, 0, i2 * 64, 64, 64);
				}
				// This local shadows the field of the same name and is reachable only through the
				// handles built below.
				final LazyTexture smallFrames = new LazyTexture(new PixmapSource() {
					@Override
					public Pixmap createPixmap() {
						final ByteBuffer buf = file.getBuffer();
						((Buffer) buf).position(off + 16);
						final int offptr = buf.getInt() & 0xF7FFFFFF;
						final TileSheet sheet = new TileSheet(offptr, 4, 1, Palette.ColorDepth.Color16, buf);
						final Palette palette = PaletteCache.getInstance().getPalette(
								Palette.ColorDepth.Color16, off_pal, buf);
						return sheet.toPixmap(palette);
					}
				});
				this.smallFrames = new TextureRegionHandle[4];
				for (int i2 = 0; i2 < this.smallFrames.length; i2++) {
					// Four 8x8 regions sit side by side, at x 0, 8, 16 and 24.
					this.smallFrames[i2] = new TextureRegionHandle(smallFrames, i2 * 8, 0, 8, 8);
				}
				break;
			}
		}
	}
}

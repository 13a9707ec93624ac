/*
 * Reads a graphics record header from a RomFile and exposes its tiles as lazily rendered frames.
 * The constructor reads the tile tag, palette slot and color mode at startOffset, then takes the
 * tile size and the entry table offset according to color mode and format. configure must come
 * before getFrame: it sets the table end, looks up the palette through the TileRegistry and counts
 * entries for hasFrame. buildPixmaps walks the same table and wraps each entry in a LazyTexture,
 * and getFrame reruns it when the DayNightClock season changes for a palette FrameSelector
 * handles.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.time.DayNightClock;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.graphics.FrameSelector;
import com.dortarix.ax.super_.graphics.Palette;
import com.dortarix.ax.super_.graphics.TileSheet;
import com.dortarix.game.graphics.math.OffsetValidator;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class SpriteSheet2 extends TileRenderer {
	private int entryCount = 0,
		endOffset;
	private final int format,
		tileWidth,
		tileHeight;
	private LazyTexture[] pixmaps = null;
	/**
	 * Start of the entry table; each entry is a 4-byte offset followed by two skipped shorts, 8
	 * bytes in all.
	 */
	final int dataOffset;
	final boolean noTileTag;
	private byte colorMode;
	/**
	 * Color modes 16 and -1 shift this slot by 26 before it is used for the palette lookup.
	 */
	byte paletteSlot;
	private RomFile source;
	private Palette palette = null;
	private boolean usesPalette = false;
	/**
	 * Season the frames were last built for; -1 until the first build.
	 */
	private byte paletteVersion = -1;
	
	/**
	 * Placeholder without a tile tag, with three empty frames, and source stays unset.
	 */
	public SpriteSheet2() {
		this.format = -1;
		this.tileWidth = 16;
		this.tileHeight = 16;
		this.noTileTag = true;
		this.paletteSlot = 0;
		this.dataOffset = 0;
		pixmaps = new LazyTexture[]{LazyTexture.EMPTY,LazyTexture.EMPTY,LazyTexture.EMPTY};
	}
	public SpriteSheet2(final int format, final RomFile source, final int startOffset) {
		this.source = source;
		final ByteBuffer data = source.getBuffer();
		((Buffer) data).position(startOffset);
		this.format = format;
		// The record starts with its tile tag; -1 (0xFFFF) means it has none.
		noTileTag = data.getShort() == -1;
		this.paletteSlot = data.get();
		this.colorMode = data.get();
		if(this.colorMode == 16) {
			this.paletteSlot += 26;
			data.getInt();
			data.getInt();
			final int buf = data.getInt();
			// Masking with 0xf7ffffff clears bit 27 of a stored offset, so 0x08001234 becomes
			// 0x00001234.
			dataOffset = (buf & 0xf7ffffff);
			tileWidth = 16;
			tileHeight = 16;
		} else if (this.colorMode == -1) {
			this.paletteSlot += 26;
			data.getInt();
			data.getInt();
			if(format == 159) {
				final int buf = data.getInt();
				dataOffset = (buf & 0xf7ffffff);
				tileWidth = 32;
				tileHeight = 32;
			} else if(format == 180){
				// Format 180 has no stored offset: after three skipped ints, the table starts
				// right there.
				tileWidth = 64;
				tileHeight = 64;
				data.getInt();
				data.getInt();
				data.getInt();
				dataOffset = data.position();
			} else {
				final int buf = data.getInt();
				dataOffset = (buf & 0xf7ffffff);
				tileWidth = 16;
				tileHeight = 16;
			}
		} else if (this.colorMode == 17) {
			data.getInt();
			// This mode stores its own tile size as two unsigned shorts.
			tileWidth = data.getShort() & 0xffff;
			tileHeight = data.getShort() & 0xffff;
			data.getInt();
			data.getInt();
			data.getInt();
			data.getInt();
			dataOffset = data.getInt() & 0xf7ffffff;
			//Unknown 4 bytes here
			data.getInt();
		} else {
			this.tileWidth = 16;
			this.tileHeight = 16;
			this.dataOffset = 0;
			// Any other color mode keeps an empty frame list, so getFrame returns null for it.
			pixmaps = new LazyTexture[0];
		}
	}
	private void buildPixmaps() {
		final ByteBuffer data = source.getBuffer();
		((Buffer) data).position(dataOffset);
		final List<LazyTexture> resultTextures = new ArrayList<LazyTexture>();
		paletteVersion = DayNightClock.getInstance().getSeason();
		// The palette is picked once per build, so a season change needs a rebuild.
		final Palette usePalette = usesPalette ? FrameSelector.select(source.getRegion(), paletteVersion, paletteSlot, palette) : palette;
		// A non-positive endOffset means no end limit, and the walk then stops only at the first
		// entry OffsetValidator rejects.
		while(endOffset <= 0 || data.position() < endOffset) {
			final int buf = data.getInt();
			if(!OffsetValidator.isValid(buf))
				break;
			final int offset = (buf & 0xf7ffffff);
			data.getShort();
			data.getShort();
			LazyTexture pixmap;
			// Formats 165, 161 and 153 halve tileHeight, 93 halves tileWidth, and 151 halves
			// tileWidth and passes tileHeight/4; every other format passes both sizes divided by
			// 8.
			if(format == 165 || format == 161 || format == 153) {
				pixmap = new LazyTexture(new PixmapSource() {
					@Override
					public Pixmap createPixmap() {
						final TileSheet sheet = new TileSheet(offset, tileWidth / 8, tileHeight / 2 / 8, Palette.ColorDepth.Color16, source.getBuffer());
						return sheet.toPixmap(usePalette);
					}
				});
			} else {
				if(format == 93) {
					pixmap = new LazyTexture(new PixmapSource() {
						@Override
						public Pixmap createPixmap() {
							return new TileSheet(offset, tileWidth/2/8, tileHeight/8, Palette.ColorDepth.Color16, source.getBuffer()).toPixmap(usePalette);
						}});
				} else if (format == 151) {
					pixmap = new LazyTexture(new PixmapSource() {
						@Override
						public Pixmap createPixmap() {
							final Pixmap pm = new TileSheet(offset, tileWidth/2/8, tileHeight/4, Palette.ColorDepth.Color16, source.getBuffer()).toPixmap(usePalette);
							
							// Regroups four 32-pixel strips into a 2x2 grid that is twice as wide
							// and half as tall: strip i goes to x=(i%2)*64, y=(i/2)*32. pm is
							// disposed because only the regrouped copy is returned.
							final Pixmap result = new Pixmap(2 * pm.getWidth(), pm.getHeight() / 2, pm.getFormat());
							for(int _i = 0;_i < 4;_i++) {
								result.drawPixmap(pm, _i % 2 * 64, _i / 2 * 32, 0, _i * 32, 64, 32);
							}
							pm.dispose();
							return result;
						}});
				} else {
					pixmap = new LazyTexture(new PixmapSource() {
						@Override
						public Pixmap createPixmap() {
							return new TileSheet(offset, tileWidth / 8, tileHeight / 8, Palette.ColorDepth.Color16, source.getBuffer()).toPixmap(usePalette);
						}});
				}
			}
			resultTextures.add(pixmap);
		}
		this.pixmaps = resultTextures.toArray(new LazyTexture[resultTextures.size()]);
		
	}
	@Override
	public final LazyTexture getFrame(int index) {
		if(pixmaps == null)
			buildPixmaps();
		// Rebuilds once the season has moved on, so frames that depend on the palette follow the
		// clock.
		if(usesPalette && paletteVersion != DayNightClock.getInstance().getSeason()) {
			buildPixmaps();
		}
		LazyTexture frame;
		if(pixmaps.length == 0)
			frame = null;
		else {
			// An out-of-range index falls back to frame 0.
			if(index < 0 || index >= pixmaps.length)
				index = 0;
			if(pixmaps[index] == null)
				buildPixmaps();
			frame = pixmaps[index];
		}
		return frame;
	}
	@Override
	public final boolean hasFrame(final int i) {
		// Uses the count from configure, not the number of frames built.
		return entryCount > i;
	}
	public final void configure(final int endOffset, final TileRegistry tiles) {
		this.endOffset = endOffset;
		this.palette = tiles.getTile(source.getRegion(), paletteSlot);
		this.usesPalette = FrameSelector.isSelected(source.getRegion(), paletteSlot);
		final ByteBuffer data = source.getBuffer();
		((Buffer) data).position(dataOffset);
		entryCount = 0;
		// Counting stops at the table end or at the first entry whose masked offset is zero or
		// negative, which may not be where buildPixmaps stops.
		while((endOffset <= 0 || data.position() < endOffset) && (data.getInt() & 0xf7ffffff) > 0) {
			data.getShort();
			data.getShort();
			entryCount++;
		}
	}
	@Override
	public final byte getLevel() {
		return colorMode;
	}
}

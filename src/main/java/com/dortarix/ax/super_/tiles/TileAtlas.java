/*
 * Holds the tile, frame, icon, overlay and block textures, filled from two kinds of input.
 * loadSources decodes 16-color TileSheets at symbol offsets of ROM files, and loadFrom builds
 * textures from sections of archive folders through FrameReader and ChunkReader. Decoding happens
 * only inside each anonymous PixmapSource's createPixmap, while the handle arrays are filled at
 * once. The constructor seeds icons and tile textures with empty placeholders, so lookups made
 * before loading return those instead of null.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.codec.case_.ChunkReader;
import com.dortarix.ax.super_.codec.case_.FrameReader;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.graphics.Palette;
import com.dortarix.ax.super_.graphics.PaletteCache;
import com.dortarix.ax.super_.graphics.TileSheet;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.game.color.Color2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class TileAtlas {
	/**
	 * The shared instance.
	 */
	private static TileAtlas instance;
	
	/**
	 * The frames extracted from each ROM file.
	 * Indexed by region, then frame number.
	 */
	public TextureRegionHandle[][] animFrames = new TextureRegionHandle[3][8];
	/**
	 * The texture loaded from region 1 files.
	 */
	public LazyTexture overlay;
	/**
	 * The 16 icon frames loaded from region 0 files.
	 */
	public TextureRegionHandle[] icons;
	/**
	 * The 8x8 cover frame.
	 */
	public TextureRegionHandle cover = TextureRegionHandle.EMPTY_REGION;

	/**
	 * The block textures, indexed by palette, then block.
	 */
	public LazyTexture[][] blocks;
	
	/**
	 * The tile textures.
	 */
	private LazyTexture[] tileTextures;
	
	/**
	 * Obtains the shared instance of <code>TileAtlas</code>.
	 * @return The global <code>TileAtlas</code>
	 */
	public static TileAtlas getInstance() {
		if (instance == null) {
			instance = new TileAtlas();
		}
		return instance;
	}
	
	public TileAtlas() {
		this.icons = new TextureRegionHandle[16];
		for (int i = 0; i < this.icons.length; i++) {
			this.icons[i] = TextureRegionHandle.EMPTY_REGION;
		}
		
		this.tileTextures = new LazyTexture[25];
		for (int i = 0; i < this.tileTextures.length; i++) {
			this.tileTextures[i] = LazyTexture.EMPTY;
		}
	}
	
	/**
	 * Sets the nth frame of region 2.
	 * @param index The frame index
	 * @param texture The frame
	 */
	public final void setFrame(int index, TextureRegionHandle texture) {
		// Overwrites a slot that loadSources may have filled from a region-2 file; index must be 0
		// to 7.
		this.animFrames[2][index] = texture;
	}
	
	/**
	 * Returns null when loadFrom has not built the blocks, or when bank or tileset is at or past
	 * the end. With the 5x45 table, getBlock(5, 0) and getBlock(0, 45) both give null.
	 */
	public final LazyTexture getBlock(int bank, int tileset) {
		if (this.blocks == null
				|| bank >= this.blocks.length
				|| this.blocks[bank] == null
				|| tileset >= this.blocks[bank].length) {
			return null;
		}
		return this.blocks[bank][tileset];
	}
	
	/**
	 * Loads textures from the supplied archive files.
	 */
	public final void loadFrom(BaseArchive... archives) {
		for (final BaseArchive archive : archives) {
			if (archive == null) {
				continue;
			}
			// Only format id 2 is handled, and such archives are cast to SoundArchive; archives
			// with other ids are ignored.
			switch(archive.getFormatId()) {
			case 2: {
				final SoundArchive sa = (SoundArchive) archive;
				final Folder folder = new TreeArchiveReader().parse(sa, sa.getTree().getFile("/a/0/8/3"));
				
				for (int i = 0; i < this.tileTextures.length; i++) {
					// Copied into a final local so each anonymous source keeps its own index.
					final int index = i;
					this.tileTextures[i] = new LazyTexture(new PixmapSource() {
						@Override
						public Pixmap createPixmap() {
							// Tile i pairs frame section 87 + i with chunk section 112 + i, so the
							// 25 tiles use sections 87 to 111 and 112 to 136.
							final FrameReader frameReader = new FrameReader(folder.sections.get(87 + index));
							final ChunkReader chunkReader = new ChunkReader(folder.sections.get(112 + index));
							frameReader.process();
							chunkReader.load();
							return chunkReader.toPixmap(frameReader);
						}
					});
				}
				
				// generate the cover frame
				final LazyTexture texture = new LazyTexture(new PixmapSource() {
					@Override
					public Pixmap createPixmap() {
						FrameReader frameReader = new FrameReader(folder.sections.get(66));
						ChunkReader chunkReader = new ChunkReader(folder.sections.get(65));
						
						frameReader.process();
						chunkReader.load();
						
						return chunkReader.toPixmap(frameReader);
					}
				});
				// The cover texture is the only one here that registers this atlas as a holder;
				// the cover region is its top-left 8x8.
				texture.addHolder(this);
				this.cover = new TextureRegionHandle(texture, 0, 0, 8, 8);
				
				final Folder folder2 = new TreeArchiveReader().parse(sa, sa.getTree().getFile("/a/0/7/8"));
				// Holds five palette variants of 45 blocks. Every variant reads frame section 6,
				// and block b reads chunk section 16 + b, so the blocks span sections 16 to 60.
				this.blocks = new LazyTexture[5][45];
				for (int p = 0; p < 5; p++) {
					for (int b = 0; b < 45; b++) {
						final int p2 = p;
						final int b2 = b;
						this.blocks[p][b] = new LazyTexture(new PixmapSource() {
							@Override
							public Pixmap createPixmap() {
								final FrameReader frameReader = new FrameReader(folder2.sections.get(6));
								final ChunkReader chunkReader = new ChunkReader(folder2.sections.get(16 + b2));
								frameReader.process();
								chunkReader.load();
								
								// swap colors 1..15 of the first palette with those of palette p2
								if (p2 != 0) {
									final Color2[] row = frameReader.getPixels()[0];
									final int off = p2 * 16;
									// Both slices are copied before any write, so the second loop
									// still sees the original first-group colors. Entry 0 of each
									// 16-color group is left alone; for p2 = 2, entries 1 to 15
									// trade places with entries 33 to 47.
									final Color2[] tmp = Arrays.copyOfRange(row, 0, 16);
									final Color2[] tmp2 = Arrays.copyOfRange(row, off, off + 16);
									for (int i = 1; i < 16; i++) {
										row[i] = tmp2[i];
									}
									for (int i = 1; i < 16; i++) {
										row[i + off] = tmp[i];
									}
									frameReader.setFirstRow(row);
								}
								
								// The output size is forced to 32x32 pixels before the pixmap is
								// built.
								chunkReader.width = 4 * 8;
								chunkReader.height = 4 * 8;
								
								return chunkReader.toPixmap(frameReader);
							}
						});
					}
				}
				break;
			}
			}
		}
	}
	
	/**
	 * Obtains the specified tile texture. Out-of-range indices yield
	 * the first texture.
	 * @param index The texture index.
	 * @return The texture.
	 */
	public final LazyTexture getTile(byte index) {
		
		// A byte is signed, so values 128 to 255 arrive negative and, like 25 to 127, fall back to
		// tile 0.
		if (index < 0 || index >= this.tileTextures.length) {
			index = 0;
		}
		
		return this.tileTextures[index];
	}
	
	/**
	 * Loads textures from the supplied ROM files.
	 * @param files The files to load.
	 */
	public final void loadSources(RomFile... files) {
		for (final RomFile file : files) {
			if (file == null) {
				continue;
			}
			// Every non-null file gets eight 16x16 frames cut side by side from its frame sheet,
			// whatever its region.
			final LazyTexture source = new LazyTexture(new PixmapSource() {
				@Override
				public Pixmap createPixmap() {
					final ByteBuffer buf = file.getBuffer();
					final Palette palette = PaletteCache.getInstance().getPalette(
							Palette.ColorDepth.Color16, file.romType.getOffset(Symbol.framePalette), buf);
					final TileSheet sheet = new TileSheet(
							file.romType.getOffset(Symbol.frameTiles),
							16, 2,
							Palette.ColorDepth.Color16,
							buf);
					return sheet.toPixmap(palette);
				}
			});
			
			// extract 8 frames
			for (int i = 0; i < 8; i++) {
				this.animFrames[file.getRegion()][i] = new TextureRegionHandle(source, i * 16, 0, 16, 16);
			}
			// Region 0 also sets the icons and region 1 the overlay; a later file of the same
			// region replaces them.
			switch(file.getRegion()) {
			case 0:
				final LazyTexture text = new LazyTexture(new PixmapSource() {
					@Override
					public Pixmap createPixmap() {
						final ByteBuffer buf = file.getBuffer();
						final Palette palette = PaletteCache.getInstance().getPalette(
								Palette.ColorDepth.Color16, file.romType.getOffset(Symbol.iconPalette), buf);
						final TileSheet sheet = new TileSheet(
								file.romType.getOffset(Symbol.iconTiles),
								2, 32,
								Palette.ColorDepth.Color16,
								buf);
						return sheet.toPixmap(palette);
					}
				});
				this.icons = new TextureRegionHandle[16];
				for (int i = 0; i < this.icons.length; i++) {
					// Sixteen 16x16 icons are stacked down the icon sheet, icon i at y = 16 * i,
					// so the last spans rows 240 to 255.
					this.icons[i] = new TextureRegionHandle(text, 0, 16 * i, 16, 16);
				}
				break;
			case 1:
				this.overlay = new LazyTexture(new PixmapSource() {
					@Override
					public Pixmap createPixmap() {
						final ByteBuffer buf = file.getBuffer();
						
						((Buffer) buf).position(file.romType.getOffset(Symbol.overlayTable));
						final int pal = buf.getInt() & 0xF7FFFFFF;

						// the tile data pointer lies 24 bytes after the palette pointer
						((Buffer) buf).position(buf.position() + 24);
						final int off = buf.getInt() & 0xF7FFFFFF;
						
						final TileSheet sheet = new TileSheet(
								off,
								2, 2,
								Palette.ColorDepth.Color16,
								buf);
						
						final Palette palette = PaletteCache.getInstance().getPalette(
								Palette.ColorDepth.Color16, pal, buf);
						
						return sheet.toPixmap(palette);
					}
				});
				break;
			}
		}
	}
}

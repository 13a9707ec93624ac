/*
 * Builds lazily decoded icon textures from ROM files. Region 1 files give four 16x16 sprites from
 * one icon sheet. Other files walk a 20-entry table and store, for each index, a normal texture, a
 * region of it and a mirrored variant. createSupplier defers all decoding until a texture is first
 * realised. Because the maps are keyed by table index, a later file overwrites an earlier one's
 * entries.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.game.color.PixmapUtils;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.graphics.Palette;
import com.dortarix.ax.super_.graphics.Palette.ColorDepth;
import com.dortarix.ax.super_.graphics.PaletteCache;
import com.dortarix.ax.super_.graphics.TileSheet;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;
import com.dortarix.ax.super_.texture.TextureRegionHandle;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Icon texture cache.
 */
public final class IconSpriteCache {
	/**
	 * Created eagerly, but the public constructor allows separate instances that keep their own
	 * maps.
	 */
	private static IconSpriteCache INSTANCE = new IconSpriteCache();

	public IconSpriteCache() {}
	
	public static IconSpriteCache getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Textures by table index.
	 */
	private Map<Integer, LazyTexture> pixmapByIndex = new HashMap<Integer, LazyTexture>();
	private Map<Byte, TextureRegionHandle[]> regionsByKey = new HashMap<Byte, TextureRegionHandle[]>();

	/** Pixmaps repeated over both halves. */
	private Map<Integer, LazyTexture> flippedPixmaps = new HashMap<Integer, LazyTexture>();
	/**
	 * Null until a region 1 file is loaded, and each such file replaces it.
	 */
	public TextureRegionHandle[] sprites;

	private Map<Integer, TextureRegionHandle> regionsByIndex = new HashMap<Integer, TextureRegionHandle>();
	

	/**
	 * Palette data is decompressed from palPtr and read from byte palLoc * 32, so palLoc 2 starts
	 * at byte 64. The tiles render into a 256x112 pixmap, which is then widened to 512x112.
	 */
	private static LazyTexture createSupplier(RomFile file, int tilesPtr, int tileCnt, int palPtr, int palLoc, boolean hmirror) {
		final RomFile ffile = file; 
		final int ftilesPtr = tilesPtr, ftileCnt = tileCnt, fpalPtr = palPtr, fpalLoc = palLoc;
		final boolean fhmirror = hmirror;
		
		LazyTexture supplier = new LazyTexture(new PixmapSource() {
			@Override
			public Pixmap createPixmap() {
				ByteBuffer tdata = ffile.getBuffer();
				
				ByteBuffer tpal = ByteBuffer.wrap(BufferUtils2.decompress(tdata, fpalPtr)).order(ByteOrder.LITTLE_ENDIAN);
				Palette palette = new Palette(ColorDepth.Color16, fpalLoc * 32, tpal);
				Pixmap pixmap = PixmapUtils.renderTilesWithPalette(ffile, new TileSheet(ftilesPtr, 1, 1, ColorDepth.Color16, tdata), ftileCnt, fpalPtr, 256, 112, ColorDepth.Color16, palette);
				Pixmap expanded;
				if(fhmirror) {
					/* Repeat the pixmap in both halves. */
					expanded = new Pixmap(512, 112, Pixmap.Format.RGBA8888);
					expanded.drawPixmap(pixmap, 0, 0);
					expanded.drawPixmap(pixmap, 256, 0);
				} else {
					/* Fill the right half with the last 16 pixel column. */
					expanded = new Pixmap(512, 112, Pixmap.Format.RGBA8888);
					expanded.drawPixmap(pixmap, 0, 0);
					// Copies the 16-pixel strip at x 240..255, at full height, sixteen times. Pass
					// x lands at 256 + 16 * x, so pass 3 lands at 304 and pass 15 ends at 511.
					for(int x = 0; x < 16; x++)
						expanded.drawPixmap(pixmap, 0x100 + (x * 0x10), 0, 0xf0, 0, 0x10, 0x70); 
				}
				
				// Only expanded is returned, so the intermediate pixmap's native memory is freed
				// here.
				pixmap.dispose(); /* Dispose the other pixmap. */
				return expanded;
			}
		});
		
		return supplier;
	}
	
	public void loadRegions(RomFile... files) {
		for(RomFile file : files) {
			if(file == null)
				continue;

			final ByteBuffer data = file.getBuffer();
			// Region 1 files take their sheet and palette from the ICON_TILES and ICON_PALETTE
			// symbols instead of the table.
			if(file.getRegion() == 1) {
				LazyTexture supplier = new LazyTexture(new PixmapSource() {
					@Override
					public Pixmap createPixmap() {
						ByteBuffer tilesData = file.getBuffer();
						TileSheet sheet = new TileSheet(file.romType.getOffset(Symbol.ICON_TILES), 1, 8, ColorDepth.Color16, tilesData);
					    return sheet.toPixmap(PaletteCache.getInstance().getPalette(ColorDepth.Color16, file.romType.getOffset(Symbol.ICON_PALETTE), file));
					}
				});
				
				sprites = new TextureRegionHandle[4];
				// Sprite i is the 16x16 square at y = 16 * i.
				for(int i = 0; i < sprites.length; i++) 
					sprites[i] = new TextureRegionHandle(supplier, 0x00, 0x10 * i, 0x10, 0x10);
			} else {
			    // Entry i is five ints at ICON_TABLE + 20 * i, so entry 3 starts 60 bytes in. The
			    // position is reset on each pass because the reads advance it.
			    for(int i = 0; i < 20; i++) {
			    	((Buffer) data).position(file.romType.getOffset(Symbol.ICON_TABLE) + i * 20);
		            final int tilesPtr = data.getInt() & 0xf7ffffff;
		            final int tileCnt = data.getInt() & 0xf7ffffff;
		            final int mirroredTilesPtr = data.getInt() & 0xf7ffffff;
		            final int mirroredTileCnt = data.getInt() & 0xf7ffffff;
		            final int palPtr = data.getInt() & 0xf7ffffff;
		            
		            LazyTexture supplier = createSupplier(file, tilesPtr, tileCnt, palPtr, 0, false);

					pixmapByIndex.put(i, supplier);
			            
		            // Starts at x 240 and spans 272 by 112 pixels, ending at x 512, so it holds
		            // the last rendered strip plus the filled right half.
		            regionsByIndex.put(i, new TextureRegionHandle(supplier, 0xF0, 0, 0x110, 0x70));
		            // Uses the second pointer pair, palette slot 2 and the doubled layout.
		            flippedPixmaps.put(i, createSupplier(file, mirroredTilesPtr, mirroredTileCnt, palPtr, 2, true));
		            createSupplier(file, mirroredTilesPtr, mirroredTileCnt, palPtr, 2, true);
		        }
			}
		}
	}
}

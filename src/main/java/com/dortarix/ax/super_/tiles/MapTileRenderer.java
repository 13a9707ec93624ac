/*
 * Decodes region 0 map graphics into lazily built textures. load reads pointer tables at the
 * MAP_SECTOR and MAP_PALETTES symbols and keeps the tile-stream offset, tile decoder and source
 * file in fields. It also builds bank and slot sprite regions from palette variants of shared
 * sheets. getTilePixmap later reads those fields to paint the whole tile stream onto a 256x256
 * canvas, swapping palette 4 for palette 5 on chosen tiles according to five flags, and caches one
 * texture per flag combination. load must run before any of those textures is realised, because
 * the painting code reads sourceFile and tileDecoder.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.util.StatusCode;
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
 * Cached renderer for map tiles. Basically used to bridge between the tileset stream and
 * the texture.
 *
 */
public final class MapTileRenderer {
	/**
	 * Created on the first getInstance call and kept after that.
	 */
	private static MapTileRenderer INSTANCE;

	public static MapTileRenderer getInstance() {
		if(INSTANCE == null)
			INSTANCE = new MapTileRenderer();
		return INSTANCE;
	}

	/**
	 * The five flag constants are distinct bits, so packFlags can OR them into one value from 0 to
	 * 31.
	 */
	public static int FLAG_1 = 1;

	public static int FLAG_2 = 2;

	public static int FLAG_4 = 4;

	public static int FLAG_8 = 8;
	
	public static int FLAG_16 = 16;
	
	/**
	 * Setting f1 and f8 gives 1 | 8 = 9, and setting all five gives 31, so the cache holds at most
	 * 32 textures.
	 */
	private static int packFlags(boolean f1, boolean f2, boolean f4, boolean f8, boolean f16) {
		int flags = 0;
		if(f1)
			flags |= FLAG_1;
		if(f2)
			flags |= FLAG_2;
		if(f4)
			flags |= FLAG_4;
		if(f8)
			flags |= FLAG_8;
		if(f16)
			flags |= FLAG_16;
		
		return flags;
	}

	/**
	 * Seven 32x32 regions of the same tileset sheet, each at y = 32 * index and each drawn with
	 * the palette variant assigned in load.
	 */
	public TextureRegionHandle[] bankSprites;
	/**
	 * Ten 8x16 regions of the slot icon sheet, each at y = 16 * index.
	 */
	public TextureRegionHandle[] slotSprites;

	/* Decoder. */
	private TileSheet tileDecoder;

	/**
	 * Pixmap cache keyed by the five packed flags.
	 */
	private Map<Integer, LazyTexture> pixmapCache = new HashMap<Integer, LazyTexture>();
	/**
	 * Set by load. When several region 0 files are given, the last one wins for both this offset
	 * and sourceFile.
	 */
	private int tileDataOffset = 0;
	private RomFile sourceFile = null;
	
	public void load(RomFile... files) {
		TileSheet sheet;
		
		for(int i = 0; i < files.length; i++) {
			if(files[i] == null)
				continue;
			
			RomFile file = files[i];
			// Only region 0 files are read here, and all others are skipped entirely.
			if (file.getRegion() != 0)
				continue;
			
		    sourceFile = file;
		    ByteBuffer isector = file.getBuffer();
			 
		    ((Buffer) isector).position(file.romType.getOffset(Symbol.MAP_SECTOR));

		    // Of seven consecutive ints at MAP_SECTOR, only the fourth (tileset tiles) and the
		    // seventh (tile stream offset) are kept. The rest are read only to advance the
		    // position.
		    isector.getInt();
		    isector.getInt();
		    isector.getInt();
		    int tsdata = 0xf7ffffff & isector.getInt(); // tileset tiles data
		    isector.getInt();
		    isector.getInt();
		    tileDataOffset = isector.getInt() & 0xf7ffffff;

		    // tile data parameters
		    tileDecoder = new TileSheet(tsdata, 1, 1, ColorDepth.Color16, file.getBuffer());
		    ((Buffer) isector).position(file.romType.getOffset(Symbol.MAP_PALETTES));
		    // Ten pairs of ints follow MAP_PALETTES, so entry pi sits 8 * pi bytes in. The first
		    // int of each pair is a masked pointer kept in plist, and the second is read and
		    // discarded.
		    int[] plist = new int[10];
		    for(int pi = 0; pi < 10; pi++) {
		        plist[pi] = isector.getInt() & 0xf7ffffff;
		        /* Size values unused. */
		        isector.getInt();
		    }

		    // build combined tileset
		    sheet = new TileSheet(/*offset*/ plist[0], /*frames*/ 0x4, 0x1c, ColorDepth.Color16, file.getBuffer());
		    // These finals let the anonymous sources capture sheet and plist. Each source renders
		    // the same plist[0] sheet with a different palette pointer.
		    final TileSheet sheet1 = sheet; final int[] plist1 = plist;
		    
		    LazyTexture t7 = new LazyTexture(new PixmapSource() {
				@Override
				public Pixmap createPixmap() {
					ByteBuffer data = file.getBuffer();
					return sheet1.toPixmap(PaletteCache.getInstance().getPalette(ColorDepth.Color16, plist1[5], data));
				}
		    });
		    
		    LazyTexture t5 = new LazyTexture(new PixmapSource() {
				@Override
				public Pixmap createPixmap() {
					ByteBuffer data = file.getBuffer();
					return sheet1.toPixmap(PaletteCache.getInstance().getPalette(ColorDepth.Color16, plist1[3], data));
				}
		    });

		    LazyTexture t4 = new LazyTexture(new PixmapSource() {
				@Override
				public Pixmap createPixmap() {
					ByteBuffer data = file.getBuffer();
					return sheet1.toPixmap(PaletteCache.getInstance().getPalette(ColorDepth.Color16, plist1[6], data));
				}
		    });
		    
		    LazyTexture t6 = new LazyTexture(new PixmapSource() {
				@Override
				public Pixmap createPixmap() {
					ByteBuffer data = file.getBuffer();
					return sheet1.toPixmap(PaletteCache.getInstance().getPalette(ColorDepth.Color16, plist1[7], data));
				}
		    });
		    
		    // Each index uses y = 0x20 * index, so index 4 reads y 128. Indices 0, 1 and 4 come
		    // from the plist[5] variant, 2 and 3 from plist[3], 5 from plist[7] and 6 from
		    // plist[6].
		    bankSprites = new TextureRegionHandle[7];
		    bankSprites[0] = new TextureRegionHandle(t7, 0x00,  0x0, 0x20, 0x20);
			bankSprites[1] = new TextureRegionHandle(t7, 0x00, 0x20, 0x20, 0x20);
			bankSprites[4] = new TextureRegionHandle(t7, 0x00, 0x80, 0x20, 0x20);
			bankSprites[2] = new TextureRegionHandle(t5, 0x00, 0x40, 0x20, 0x20);
			bankSprites[3] = new TextureRegionHandle(t5, 0x00, 0x60, 0x20, 0x20);
			bankSprites[6] = new TextureRegionHandle(t4, 0x00, 0xC0, 0x20, 0x20);
			bankSprites[5] = new TextureRegionHandle(t6, 0x00, 0xa0, 0x20, 0x20);
		        
		    final int[] plist2 = plist;
		    // Slot icons come from their own sheet at plist[2], drawn with the plist[9] palette.
		    LazyTexture t2 = new LazyTexture(new PixmapSource() {
				@Override
				public Pixmap createPixmap() {
					ByteBuffer gfxdata = file.getBuffer();
				    TileSheet sicons = new TileSheet(/*offset*/ plist2[2], /*frames*/ 1, /*length*/ 10, ColorDepth.Color16, gfxdata);
				    return sicons.toPixmap(PaletteCache.getInstance().getPalette(ColorDepth.Color16, plist2[9], gfxdata));
				}
		    });
		    
		    slotSprites = new TextureRegionHandle[10];
		    // Slot i covers y 16 * i, so slot 9 spans y 144..159.
		    for(int i1 = 0; i1 < 10; i1++)
		    	slotSprites[i1] = new TextureRegionHandle(t2, 0x00, 0x10 * i1, 0x08, 0x10);
		}
	}

	/**
	 * On a miss, stores a new lazy texture under the packed key and returns it, and later calls
	 * with the same flags share it. The painting code reads sourceFile, tileDataOffset and
	 * tileDecoder when the texture is realised, not when it is created. A later load therefore
	 * changes what textures not yet realised will draw.
	 */
	public LazyTexture getTilePixmap(boolean f1, boolean f2, boolean f4, boolean f8, boolean f16) {
		int packed = packFlags(f1, f2, f4, f8, f16);
		LazyTexture texture;
		if(pixmapCache.containsKey(packed)) {
			texture = pixmapCache.get(packed);
		} else {
			pixmapCache.put(packed, new LazyTexture(new PixmapSource() {
				@Override
				public Pixmap createPixmap() {
					// Six palettes are read from the embedded table below at 32-byte steps,
					// palette pi starting at byte 32 * pi. Palettes 4 and 5 are the pair that the
					// flag checks swap between.
					Palette[] palettes = new Palette[6];
					
					 /* Tile palettes, one every 32 bytes. */
					 ByteBuffer palettesBuffer = ByteBuffer.wrap(new byte[] {
					     /* Palette #0 */
						 (byte)0xde, (byte)0x7f, (byte)0xe7, (byte)0x18,
					     (byte)0x9c, (byte)0x73, (byte)0xff, (byte)0x7f,
					     (byte)0xbd, (byte)0x02, (byte)0x38, (byte)0x0d,
					     (byte)0x79, (byte)0x01, (byte)0x3f, (byte)0x13,
					     (byte)0xfb, (byte)0x11, (byte)0x9f, (byte)0x16,
					     (byte)0x47, (byte)0x7e, (byte)0x74, (byte)0x7f,
					     (byte)0xc0, (byte)0x3c, (byte)0x11, (byte)0x00,
					     (byte)0x8c, (byte)0x2d, (byte)0x00, (byte)0x00,
						 
					     /* Palette #1 */
					     (byte)0x7b, (byte)0x6f, (byte)0xff, (byte)0x7f, 
					     (byte)0xbd, (byte)0x02, (byte)0x7f, (byte)0x01, 
					     (byte)0xbb, (byte)0x00, (byte)0x7f, (byte)0x01, 
					     (byte)0xbb, (byte)0x00, (byte)0x7f, (byte)0x01, 
					     (byte)0xbb, (byte)0x00, (byte)0x7f, (byte)0x01, 
					     (byte)0xbb, (byte)0x00, (byte)0x7f, (byte)0x01, 
					     (byte)0xbb, (byte)0x00, (byte)0x3f, (byte)0x13, 
					     (byte)0x13, (byte)0x00, (byte)0x00, (byte)0x00, 
					     
						 /* Palette #2 */
					     (byte)0x00, (byte)0x00, (byte)0xff, (byte)0x7f,
					     (byte)0x29, (byte)0x69, (byte)0xae, (byte)0x7e, 
					     (byte)0x8e, (byte)0x26, (byte)0xb3, (byte)0x27, 
					     (byte)0x7f, (byte)0x01, (byte)0x9f, (byte)0x16, 
					     (byte)0xbf, (byte)0x13, (byte)0xbb, (byte)0x00, 
					     (byte)0xf7, (byte)0x5e, (byte)0x73, (byte)0x4e,
					     (byte)0xef, (byte)0x3d, (byte)0x6b, (byte)0x2d,
					     (byte)0x08, (byte)0x21, (byte)0x00, (byte)0x00, 
					     
					     /* Palette #3 */
					     (byte)0x00, (byte)0x00, (byte)0xbd, (byte)0x02,
					     (byte)0xb5, (byte)0x35, (byte)0x7b, (byte)0x4e, 
					     (byte)0x52, (byte)0x29, (byte)0x18, (byte)0x42, 
					     (byte)0xe1, (byte)0x01, (byte)0x00, (byte)0x00, 
					     (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
					     (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
					     (byte)0x00, (byte)0x00, (byte)0xfb, (byte)0x11, 
					     (byte)0x3f, (byte)0x13, (byte)0x79, (byte)0x01, 

					     /* Palette #4 */
					     (byte)0x7b, (byte)0x6f, (byte)0xfa, (byte)0x00,
					     (byte)0x79, (byte)0x01, (byte)0xff, (byte)0x7f, 
					     (byte)0xbd, (byte)0x02, (byte)0x00, (byte)0x60,
					     (byte)0x16, (byte)0x01, (byte)0x16, (byte)0x01,
					     (byte)0xa0, (byte)0x01, (byte)0xa0, (byte)0x01,
					     (byte)0xea, (byte)0x7d, (byte)0x7e, (byte)0x02,
					     (byte)0x7e, (byte)0x02, (byte)0xc5, (byte)0x2a,
					     (byte)0xc5, (byte)0x2a, (byte)0x00, (byte)0x00,
					     
					     /* Palette #5 */
					     (byte)0x7b, (byte)0x6f, (byte)0xfa, (byte)0x00,
					     (byte)0x79, (byte)0x01, (byte)0xff, (byte)0x7f, 
					     (byte)0xbd, (byte)0x02, (byte)0x80, (byte)0x76,
					     (byte)0x1d, (byte)0x02, (byte)0x1d, (byte)0x02,
					     (byte)0x60, (byte)0x03, (byte)0x60, (byte)0x03,
					     (byte)0xf1, (byte)0x7f, (byte)0xbf, (byte)0x37,
					     (byte)0xbf, (byte)0x37, (byte)0xf2, (byte)0x4b,
					     (byte)0xf2, (byte)0x4b, (byte)0x00, (byte)0x00,
					     
					     /* Remaining bytes. */
					     (byte)0x5a, (byte)0x57, (byte)0x00, (byte)0x00,
					     (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
					     (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
					     (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
					     (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
					     (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
					     (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
					     (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
					     (byte)0xfc, (byte)0x72, (byte)0x08, (byte)0x21,
					     (byte)0xff, (byte)0x7f, (byte)0xb1, (byte)0x7f,
					     (byte)0xf5, (byte)0x7f, (byte)0x2d, (byte)0x6f,
					     (byte)0x7e, (byte)0x3f, (byte)0x9f, (byte)0x5b,
					     (byte)0xfa, (byte)0x2e, (byte)0xdb, (byte)0x00,
					     (byte)0xbf, (byte)0x03, (byte)0x3e, (byte)0x3b,
					     (byte)0x7a, (byte)0x16, (byte)0xde, (byte)0x00,
					     (byte)0xfb, (byte)0x67, (byte)0x9f, (byte)0x73
					 }).order(ByteOrder.LITTLE_ENDIAN);
					 
					 for(int pi = 0; pi < 6; pi++)
					     palettes[pi] = new Palette(ColorDepth.Color16, pi * 32, palettesBuffer);
					 
					/* Create map texture. */
				    Pixmap pixmap = new Pixmap(256, 256, Pixmap.Format.RGBA8888);
				    // Tiles are 8x8 and laid out left to right, so the 256x256 canvas holds 32
				    // rows of 32 tiles.
				    int tx = 0, ty = 0;

				    // Draw all the tiles in the stream
				    ByteBuffer data = sourceFile.getBuffer();
				    ((Buffer) data).position(tileDataOffset);
				    
				    /* Check whether the tile stream is compressed. */
				    boolean compressed = BufferUtils2.findStatus(data, StatusCode.FIRST) > 0;
				    
				    // A decompressed stream gets its own little-endian buffer and is drained to
				    // its end rather than stopping at a zero entry.
				    if(compressed)
				    	data = ByteBuffer.wrap(BufferUtils2.decompress(data, tileDataOffset)).order(ByteOrder.LITTLE_ENDIAN);
				    
				    /* Draw the tiles. */
				    while(data.remaining() > 1) {
				        /* An uncompressed stream ends at a zero entry. */
				    	int v = data.getShort();
				        if(!compressed && v == 0)
				            break;
				        // Entry layout is bits 0-9 tile, bit 10 horizontal mirror, bit 11 vertical
				        // mirror and bits 12-14 palette, with bit 15 ignored. For 0x4C0A this
				        // gives tile 0x00A, both mirrors set and palette 4.
				        int tile = v & 0x3ff;
				        boolean hmirror = (v & 0x400) != 0;
				        boolean vmirror = (v & 0x800) != 0;
				        int pal = (v >> 12) & 7;
				        
				        // Only palette 4 tiles can change. Each case group moves its tiles to
				        // palette 5 when its flag is set, and tiles outside every group keep
				        // palette 4. Tile 0x00A from the example is in the f2 group, so it draws
				        // with palette 5 only when f2 is true.
				        if(pal == 0x4) {
				        	 switch(tile) {
				        	 	case 0x2:
				                case 0x3:
				                case 0x4:
				                case 0xd:
				                case 0xe:
				                case 0x2a:
				                case 0x2c:
				                case 0x3a:
				                case 0x3c:
				                    if (f8) 
				                    	pal = 0x5;
				                    break;
			                case 0x5:
			                case 0x6:
			                case 0x7:
			                case 0x0f:
			                case 0x10:
			                case 0x17:
			                case 0x2b:
			                case 0x2d:
			                case 0x3b:
			                case 0x3d:
				                if (f16) {
				                	 pal = 0x5;
				                }
				                 break;
			                case 0x08:
			                case 0x09:
			                case 0x11:
			                case 0x12:
			                case 0x13:
			                case 0x46:
			                case 0x49:
				                if (f1) {
				                	 pal = 0x5;
				                }
				                break;
			                case 0x0a:
			                case 0x0b:
			                case 0x14:
			                case 0x15:
			                case 0x16:
			                case 0x45:
			                case 0x48:
				                if (f2) {
				                	 pal = 0x5;
				                }
				                break;
			                case 0x19:
			                case 0x1a:
			                case 0x1b:
			                case 0x1c:
			                case 0x1d:
			                case 0x47:
			                case 0x4a:
				                if (f4) {
				                	 pal = 0x5;
				                }
				                break;
				        	 }
				        }
				        
				        Palette palette = palettes[pal];
				        /* Paint tile. */
				        tileDecoder.drawTile(pixmap, tx, ty, tile, palette, 0, hmirror, vmirror);

				        // next tile
				        tx += 8;
				        // After 32 tiles tx reaches 256, wraps to 0 and ty moves down 8. Once ty
				        // reaches 256 the canvas is full, and any remaining entries are ignored.
				        if(tx >= 256) {
				            tx = 0;
				            ty += 8;
				            if(ty >= 256)
				                break;
				        }
				    }
				    
				    return pixmap;
				    }
			}));
			// Read back so that both branches return the cached instance.
			texture = pixmapCache.get(packed);
		}
		
		return texture;
	}

	/**
	 * Levels unlock flags cumulatively. Level 0 or below sets none, 1 sets f1 (key 1), 2 adds f2
	 * and f4 (key 7), and 3 or more sets all five (key 31).
	 */
	public LazyTexture getPixmapForLevel(int level) {
		return getTilePixmap(level > 0, level > 1, level > 1, level > 2, level > 2);
	}
}

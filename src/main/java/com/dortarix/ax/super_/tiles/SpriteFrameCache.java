/*
 * Builds a 43 by 9 grid of lazily decoded sprite frames from region 1 ROM files. loadFrames first
 * reads five palette ids per tileset, then nine frame descriptors per tileset, and pairs each
 * frame with a palette from TileRegistry. getFrame folds out-of-range arguments back into the
 * grid. Later files overwrite earlier entries.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.graphics.Palette;
import com.dortarix.ax.super_.graphics.Palette.ColorDepth;
import com.dortarix.ax.super_.graphics.TileSheet;
import com.dortarix.game.graphics.math.OffsetValidator;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Cache of sprite frame textures, indexed by tileset and frame slot.
 */
public final class SpriteFrameCache {
	private static SpriteFrameCache INSTANCE = new SpriteFrameCache();
	/**
	 * 43 tilesets with up to 9 frames each.
	 */
	private LazyTexture frames[][] = new LazyTexture[43][9];

	public SpriteFrameCache() {}
	
	public static SpriteFrameCache getInstance() {
		return INSTANCE;
	}

	public void loadFrames(RomFile... files) {
		for(final RomFile file : files) {
			if(file == null || file.getRegion() != 1)
				continue;
			
		    ByteBuffer frameData = file.getBuffer();
		    ByteBuffer gfxData = file.getBuffer();

		    ((Buffer) frameData).position(file.romType.getOffset(Symbol.SPRITE_FRAMES));
		    // The header at SPRITE_FRAMES is one skipped int, then the frame table pointer, then
		    // the tileset table pointer.
		    frameData.getInt();
		    int frameStart = frameData.getInt() & 0xf7ffffff; // frame data start
		    int tilesetStart = 0xf7ffffff & frameData.getInt(); // tileset ptr start

		    int MAX_TILESETS = 43;
		    final int MAX_SLOTS = 5;
		    byte[][] tsdata = new byte[MAX_TILESETS][MAX_SLOTS];
		    
		    ((Buffer) frameData).position(tilesetStart);
		    for(int tsi = 0; tsi < MAX_TILESETS; tsi++) {
		        int tsptr = frameData.getInt(); // tileset ptr
		        // A tileset whose pointer fails OffsetValidator keeps five zero ids.
		        if (!OffsetValidator.isValid(tsptr))
		            continue;
		        
		        ((Buffer) gfxData).position(tsptr & 0xf7ffffff);
		        
		        // Byte arithmetic wraps, so a stored -1 becomes id 0 and 127 becomes -128.
		        for(int j = 0; j < MAX_SLOTS; j++)
		            // stored values are offset by one
		            tsdata[tsi][j] = (byte)(gfxData.get() + 1);
		    }
		    
		    ((Buffer) frameData).position(frameStart);
		    for(int i = 0; i < MAX_TILESETS; i++) {
		        int jaddr = frameData.getInt();
		        if(!OffsetValidator.isValid(jaddr))
		            continue;
		        ((Buffer) gfxData).position(jaddr & 0xf7ffffff);
		        int frames = 9;
	            int[] gfxOffsets = new int[9];
	            int[] gfxSizes = new int[9];
	            // Each descriptor is 8 bytes: a masked offset, an unsigned 16-bit size and an
	            // ignored short.
	            for(int j = 0; j < frames; j++) {
	                gfxOffsets[j] = gfxData.getInt() & 0xf7ffffff;
	                gfxSizes[j] = gfxData.getShort() & 0xFFFF;
	                gfxData.getShort();
	            }
	            for(int frame = 0; frame < frames; frame++) {
	            	// Frames share palette ids in pairs through (frame + 1) / 2. Frame 0 uses id
	            	// 0, frames 1-2 use id 1 and frames 7-8 use id 4. A null palette leaves that
	            	// frame null.
	            	final Palette palette = TileRegistry.getInstance().getTile(file.getRegion(), tsdata[i][(frame + 1) / 2]);
	            	if(palette == null)
	            		continue;
	            		
	            	final int offset = gfxOffsets[frame];
	            	// Dividing the size by 64 gives the width argument, so a size of 1024 gives
	            	// 16.
	            	final int width = gfxSizes[frame] / 2 / 8 / 4;
	            	
	            	/* Create LazyTexture for this tileset. */
	            	this.frames[i][frame] = new LazyTexture(new PixmapSource(){
						@Override
						public Pixmap createPixmap() {
							TileSheet sheet = new TileSheet(
									/* offset */ offset,
									2, 
									width,
									ColorDepth.Color16, 
									file.getBuffer());
							return sheet.toPixmap(palette);
						}
	            	});
	            }
		    }
		}
	}
	
	/**
	 * Get the frame with the given image (tileset) and slot.
	 * @param image tileset index.
	 * @param slot frame slot.
	 * @return the LazyTexture with the sprite. Can be null.
	 */
	public LazyTexture getFrame(byte image, int slot) {
		// A slot of 9 or more falls back to 0. An image outside 0..42 is taken as unsigned and
		// reduced mod 43, so -1 (255) maps to 40 and 50 maps to 7.
		slot = 9 <= slot ? 0 : slot;
		image = image < frames.length && image >= 0 ? image : (byte)((image & 0xFF) % frames.length);
		return frames[image][slot];
	}
}

package com.dortarix.ax.super_.texture;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.game.color.PixmapUtils;

/**
 * <code>TextureRegionHandle</code> gives access to a region of a
 * {@link LazyTexture}. The TextureRegion is created on the first request,
 * at which point the handle registers as holder of the texture.
 * Use release or finalize to remove it as holder again.
 */
public final class TextureRegionHandle extends ManagedResource {
		
	
	/**
	 * Covers the whole EMPTY texture. Its size is -1 until the first getTextureRegion resolves it.
	 */
	public static TextureRegionHandle EMPTY_REGION = LazyTexture.EMPTY.region();
		
	/**
	 * The texture (see {@link LazyTexture#getTexture()})
	 */
	public final LazyTexture texture;
	
	/** 
	 * Left x-coordinate.
	 */
	private int x;
	/** Top y-coordinate. */
	private int y;
	/** 
	 * Width (if negative, the texture width will be used).
	 */
	public int width = -1;
	/** 
	 * Height (if negative, the texture height will be used).
	 */
	public int height = -1;
	/**
	 * The texture region that should be returned by {@link #getTextureRegion()}.
	 * It is lazily generated as requested by {@link #getTextureRegion()}.
	 */
	private TextureRegion region;
	
	/**
	 * Constructs a new texture region-handle providing access to the region described by
	 * 
	 * @param texture The lazy texture the region is from
	 * @param x x-coordinate of the left upper corner of the region on the texture in pixels
	 * @param y y-coordinate of the left upper corner of the region on the texture in pixels
	 * @param width width of the region on the texture in pixels
	 * @param height height of the region on the texture in pixels
	 */
	public TextureRegionHandle(LazyTexture texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;		
	}
	
	/**
	 * Returns the last row of this region that contains opaque pixels,
	 * relative to y. If there is none, the first row of the region
	 * (clamped to the texture) is used.
	 *  
	 * @return The last opaque row of this region.
	 */
	public final int lastOpaqueRow() {
		final LazyTexture texture = this.texture;
		int first = y, last = y + height - 1;
		// computeOpaqueRows must be set before the texture loads. getTexture then fills opaqueRows
		// and the texture height.
		if ( !texture.computeOpaqueRows )
			throw new RuntimeException("Calculation not requested");
		if (texture.opaqueRows == null) texture.getTexture();
		// Clamps the scan to the texture. For example, y = -2, height 10 and texture height 5 scan
		// rows 0 to 4.
		if (first < 0) first = 0;
		if (last >= texture.height) last = texture.height - 1;
		for (; last >= first; --last)
			if (texture.opaqueRows.get(last)) {
				first = last;
				break;
			}
		// The result is relative to y. For example, y = 16 with the last opaque row at 20 returns
		// 4.
		return first - y;
	}
	
	/**
	 * Returns the first row of this region that contains opaque pixels,
	 * relative to y. If there is none, the last row of the region
	 * (clamped to the texture) is used.
	 *  
	 * @return The first opaque row of this region.
	 */
	public final int firstOpaqueRow() {
		final LazyTexture texture = this.texture;
		int first = y, last = y + height - 1;
		if ( !texture.computeOpaqueRows )
			throw new RuntimeException("Calculation not requested");
		if (texture.opaqueRows == null) texture.getTexture();
		if (height < 0) last = y + texture.height - 1;
		if (first < 0) first = 0;
		if (last >= texture.height) last = texture.height - 1;
		for (; first <= last; ++first)
			if (texture.opaqueRows.get(first))
				break;
		// With no opaque row, first has run past last, so it falls back to the clamped last row.
		if (first > last)
			first = last;
					
		return first - y;
	}
	
	@Override
	protected final void finalize() throws Throwable {
		// Releases a handle the caller never released. Running release twice is harmless, because
		// removeHolder and unregister ignore absent entries.
		release();
		super.finalize();
	}
	
	/**
	 * Drops the loaded region and removes this handle as holder
	 * of the texture.
	 */
	@Override
	public final void release() {
		region = null;
		// Touching the texture here gives it a full idleTimeout after its last handle lets go.
		this.texture.lastUsed = TimingCounters.tickStampA;
		this.texture.removeHolder(this);
		ResourceRegistry.unregister(this);
	}
	
	/**
	 * Returns a TextureRegion made up from the region specified in the constructor
	 * or reported by the texture if no region was specified. The region is actually
	 * only loaded on the first request.
	 * 
	 * @return The texture region reported by the handle.
	 */
	public final TextureRegion getTextureRegion() {
		lastUsed = TimingCounters.tickStampA;
		if (region != null)
			return region;
		// Registration and holding happen only on the first request. The handle holds the texture
		// before it loads.
		ResourceRegistry.register(this);
		texture.addHolder(this);
		final Texture tex = texture.getTexture();
		// A negative size is resolved from the texture once and stored, so later opaque-row
		// queries use the real size.
		if (width < 0)
			width = tex.getWidth();		
		if (height < 0)
			height = tex.getHeight();
		region = new TextureRegion(tex, x, y, width, height);
		return this.region;
	}
	
	/**
	 * Crops the needed pixels from the original pixmap.
	 * You have to dispose after use.
	 * @return A new cropped pixmap.
	 */
	public final Pixmap cropPixmap() {
		Pixmap pixmap = this.texture.loadPixmap();
		Pixmap cropped = PixmapUtils.crop(pixmap, x, y, width, height);
		// The pixmap from loadPixmap is disposed here. The caller owns and must dispose only the
		// cropped copy.
		pixmap.dispose();
		return cropped;
	}
}

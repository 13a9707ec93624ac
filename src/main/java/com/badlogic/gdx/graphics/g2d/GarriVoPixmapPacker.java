package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayDeque;

/** Packs pixmaps into one or more pages and queues the packed regions so they can be polled as {@link TextureRegion}s.
 * <p>
 * A PixmapPacker.Page contains each of the packed Pixmaps and the texture they are packed into. */
public class GarriVoPixmapPacker extends PixmapPacker {

	/**
	 * Returned for every null image; this one instance is shared by all callers.
	 */
	public static final Rectangle rect = new Rectangle();
	/**
	 * One entry per pack call, in call order; poll hands them back first-in first-out.
	 */
	private ArrayDeque<PackedPixmapRegionInfo> packed_regions = new ArrayDeque<>(1024);
	
	/** Creates a new PixmapPacker instance with the given page size and pixel format. @param pageWidth the width of a page
	 * @param pageHeight
	 * @param format
	 * @param padding
	 * @param duplicateBorder */
	public GarriVoPixmapPacker (int pageWidth, int pageHeight, Pixmap.Format format, int padding, boolean duplicateBorder) {
		this(pageWidth, pageHeight, format, padding, duplicateBorder, new SkylineStrategy());
	}

	/** Creates a new PixmapPacker instance with the given page size and pixel format. @param pageWidth the width of a page
	 * @param pageHeight
	 * @param format
	 * @param padding
	 * @param duplicateBorder
	 * @param packStrategy */
	public GarriVoPixmapPacker (int pageWidth, int pageHeight, Pixmap.Format format, int padding, boolean duplicateBorder,
		PackStrategy packStrategy) {
		super(pageWidth, pageHeight,  format,  padding,  duplicateBorder, packStrategy);
	}
	
	@Override
	public synchronized void dispose () {
		super.dispose();
		// Page textures are disposed here as well, after the superclass dispose, and with them the
		// page pixmaps they keep for a context restore.
		for (Page page : pages) {
			if (page.texture != null) {
				page.texture.dispose();
				page.image.dispose();
			}
		}
	}
	
	public void disposeRegionInfo(){
		// After this, both pack and poll fail on the null queue, so all regions must be polled
		// first.
		packed_regions = null;
	}

	/** Generates new textures for each page.
	 * @param minFilter
	 * @param magFilter
	 * @param useMipMaps */
	public void generateTextures (Texture.TextureFilter minFilter, Texture.TextureFilter magFilter, boolean useMipMaps) {
		for (Page page : pages) {
			// The page pixmap is handed to the texture data with disposal off and managed on.
			page.texture = new Texture(new PixmapTextureData(page.image, page.image.getFormat(), useMipMaps, false, true));
			page.texture.setFilter(minFilter, magFilter);
		}
	}

	/** Packs the specified image. Returns null if the packer is disposed. A null image queues an empty region.
	 *
	 * @throws GdxRuntimeException if a name is given or the image is larger than the page size. */
	@Override
	public synchronized Rectangle pack (String name, Pixmap image) {
        // Checked before disposed, so a null image still queues an empty placeholder after
        // dispose.
        if(image == null){
            packed_regions.add( new PackedPixmapRegionInfo());
            return rect;
        }
        else if (disposed) return null;
		// Names are rejected; results come back only through poll, in order.
		if (name != null) {
			throw new GdxRuntimeException("Cannot pack with name via this class");
		}

		Rectangle rect = new Rectangle(0, 0, image.getWidth(), image.getHeight());
		if (rect.getWidth() > pageWidth || rect.getHeight() > pageHeight) {
			if (name == null) throw new GdxRuntimeException("Page size too small for pixmap.");
			throw new GdxRuntimeException("Page size too small for pixmap: " + name);
		}
		// The strategy writes the chosen x and y into rect.
		Page page = packStrategy.pack(this, name, rect);

		int x = (int)rect.x, y = (int)rect.y;
		int width = (int)rect.width, height = (int)rect.height;

		// Uploads directly only when the texture is current and no border is needed; otherwise the
		// page is marked dirty.
		if (packToTexture && !duplicateBorder && page.texture != null && !page.dirty) {
			// No duplicate border and the texture is up to date, copy the pixmap to the texture immediately.
			page.texture.bind();
			Gdx.gl.glTexSubImage2D(page.texture.glTarget, 0, x, y, width, height, image.getGLFormat(), image.getGLType(),
				image.getPixels());
		} else {
			page.dirty = true; // Mark the page as needing an upload to the texture.
		}

		// Blending off copies source pixels, alpha included, instead of mixing them with what the
		// page holds.
		page.image.setBlending(Pixmap.Blending.None);
		page.image.drawPixmap(image, x, y);

		// Copies corners, then edges, one pixel outward: a 16x16 image at (10,10) fills columns
		// and rows 9 through 26.
		if (duplicateBorder) {
			int imageWidth = image.getWidth(), imageHeight = image.getHeight();
			page.image.drawPixmap(image, 0, 0, 1, 1, x - 1, y - 1, 1, 1);
			page.image.drawPixmap(image, imageWidth - 1, 0, 1, 1, x + width, y - 1, 1, 1);
			page.image.drawPixmap(image, 0, imageHeight - 1, 1, 1, x - 1, y + height, 1, 1);
			page.image.drawPixmap(image, imageWidth - 1, imageHeight - 1, 1, 1, x + width, y + height, 1, 1);

			page.image.drawPixmap(image, 0, 0, imageWidth, 1, x, y - 1, width, 1);
			page.image.drawPixmap(image, 0, imageHeight - 1, imageWidth, 1, x, y + height, width, 1);
			page.image.drawPixmap(image, 0, 0, 1, imageHeight, x - 1, y, 1, height);
			page.image.drawPixmap(image, imageWidth - 1, 0, 1, imageHeight, x + width, y, 1, height);
		}
		packed_regions.add(new PackedPixmapRegionInfo(page, x, y, width, height));
		return rect;
	}
	
	public TextureRegion poll(){
		PackedPixmapRegionInfo region_info = packed_regions.poll();
		// Textures must already exist, e.g. via generateTextures; a placeholder entry yields null.
		return region_info.isEmpty() ? null : new TextureRegion(region_info.page.getTexture(), region_info.x,region_info.y, region_info.width, region_info.height);
	}
	
	/**
	 * Marks whether an entry stands for a null image, which has no page or bounds.
	 */
	private class PackedPixmapRegionInfo{
		
		public boolean empty = false;
		
		public Page page;
		public int x;
		public int y;
		public int width;
		public int height;
		
		public PackedPixmapRegionInfo(){
			empty = true;
		}
		
		public PackedPixmapRegionInfo(Page page, int x, int y, int width, int height){
			this.page = page;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
		
		public boolean isEmpty(){
			return empty;
		}
	}
}

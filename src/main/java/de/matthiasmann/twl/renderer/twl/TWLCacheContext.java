/*
 * Caches textures and bitmap fonts for one renderer under their URL strings and frees them
 * together. Lookups create an entry only on a miss, and each texture created is also kept in
 * allTextures so destroy can free it. After destroy, every collection is empty and valid is false,
 * so createTexture and loadTexture throw IllegalStateException; loadBitmapFont does not check the
 * flag.
 */
package de.matthiasmann.twl.renderer.twl;

import com.badlogic.gdx.files.FileHandle;

import de.matthiasmann.twl.renderer.CacheContext;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class TWLCacheContext implements CacheContext {

	final TWLRenderer renderer;
	final HashMap<String, TWLTexture> textures;
	final HashMap<String, TWLBitmapFont> fontCache;
	final ArrayList<TWLTexture> allTextures;
	boolean valid;

	protected TWLCacheContext(TWLRenderer renderer) {
		this.renderer = renderer;
		this.textures = new HashMap<String, TWLTexture>();
		this.fontCache = new HashMap<String, TWLBitmapFont>();
		this.allTextures = new ArrayList<TWLTexture>();
		this.valid = true;
	}

	private TWLTexture createPNGTexture(URL url, String name)  {
		FileHandle file = null;
		try{
			// The cast expects the URL's content to be a FileHandle; any other type raises
			// ClassCastException, which this catch does not handle.
			file = (FileHandle) url.getContent();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(file == null || !file.exists()){
			System.out.println("failed to load texture = " + url + " file = " + file + " path = " + url.getPath());
			return null;
		}

		TWLTexture result = new TWLTexture(renderer, file, name);
		allTextures.add(result);
		return result;
	}

	public TWLTexture createTexture(URL url, String name)  {
		if (!valid) {
			throw new IllegalStateException("CacheContext already destroyed");
		}

		return createPNGTexture(url, name);
	}

	@Override
	public void destroy() {
		// The finally block empties the caches and marks the context invalid even if freeing a
		// texture or font throws.
		try {
			for (TWLTexture tex : allTextures) {
				tex.destroy();
			}
			for(TWLBitmapFont font : fontCache.values()){
				font.destroy();
			}
		} finally {
			textures.clear();
			fontCache.clear();
			allTextures.clear();
			valid = false;
		}
	}

	@Override
	public boolean isValid() {
		return valid;
	}

	public TWLBitmapFont loadBitmapFont(URL url) throws IOException {
		String key = url.toString();
		TWLBitmapFont bmf = fontCache.get(key);
		if (bmf == null) {
			bmf = TWLBitmapFont.loadFont(renderer, url);
			fontCache.put(key, bmf);
		}
		return bmf;
	}

	public TWLTexture loadTexture(URL url, String name)  {
		String key = url.toString();
		TWLTexture tex = textures.get(key);
		if(tex == null) {
			tex = createTexture(url, name);
			// A failed load stores null, which get also returns, so the next call for the same URL
			// tries to load again.
			textures.put(key, tex);
		}
		return tex;
	}
}

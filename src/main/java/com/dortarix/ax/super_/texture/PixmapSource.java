package com.dortarix.ax.super_.texture;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * A source that creates the pixmap of a {@link LazyTexture}.
 *
 */
public abstract class PixmapSource {
	/**
	 * Creates and loads the pixmap. 
	 * @return The created pixmap.
	 */
	public abstract Pixmap createPixmap();
}

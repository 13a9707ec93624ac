package com.dortarix.ax.super_.texture;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A Sprite of a {@link LazyTexture} that registers as holder of the
 * texture to prevent releasing it while the sprite exists.
 * 
 */
public final class SpriteHandle extends Sprite {
	
	/** The texture of this sprite. **/
	private final ManagedResource texture;

	private boolean released = false;
	
	/**
	 * Create a new sprite based on the lazy texture.
	 * The sprite will register as holder of the texture
	 * to prevent release of the texture.
	 * 
	 * @param texture Lazy texture to load and provide the texture.
	 */
	public SpriteHandle(LazyTexture texture) {
		// The texture is loaded before the sprite exists and is then held for the sprite's
		// lifetime.
		super(texture.getTexture());
		this.texture = texture;
		this.texture.addHolder(this);
	}
	
	/**
	 * Removes this sprite as holder of the texture.
	 */
	@Override
	protected final void finalize() throws Throwable {
		// Only finalization removes the hold, so the texture stays unreleasable until the sprite
		// is collected. The flag stops a second removal.
		if (!released) {
			released = true;
			texture.removeHolder(this);
		}
		super.finalize();
	}
}

/*
 * Behaves exactly like ModPixmapSource: createPixmap returns the Mod's getPixmap result, and the
 * constructor stores a PixmapCache owner next to the Mod.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.core.model.mod.Mod;
import com.dortarix.ax.super_.texture.PixmapSource;

public final class ModPixmapSource2 extends PixmapSource {
	final PixmapCache owner;
	final Mod mod;

	public ModPixmapSource2(PixmapCache owner1, Mod mod1) {
		owner = owner1;
		mod = mod1;
	}

	@Override
	public final Pixmap createPixmap() {
		return mod.getPixmap();
	}
}

/*
 * Callback that a SpriteSheet fires once, reporting its form, kind and whether loading succeeded.
 */
package com.dortarix.ax.sprites;

public interface LoadListener
{
	void onLoaded( Form form, SpriteKind kind, boolean success );
}

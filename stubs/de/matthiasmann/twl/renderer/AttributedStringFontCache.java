// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/** Pre-laid-out text that is drawn again without measuring it anew. */
public class AttributedStringFontCache {
    /**
     * In TWL this type is an interface drawn at integer x and y; this stub wraps a libGDX
     * BitmapFontCache.
     */
    private final BitmapFontCache cache;

    public AttributedStringFontCache(BitmapFontCache cache) {
        this.cache = cache;
    }

    public void setColors(Color color) {
        cache.setColors(color);
    }

    public void setPosition(float x, float y) {
        cache.setPosition(x, y);
    }

    public void draw(SpriteBatch batch) {
        cache.draw(batch);
    }
}

// Stand-in for the TWL libGDX renderer (de.matthiasmann.twl.renderer.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer.twl;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.renderer.Image;

/**
 * A texture loaded from a file. The filter name chooses linear ("linear") or nearest filtering.
 */
public class TWLTexture implements de.matthiasmann.twl.renderer.Texture {

    private final TWLRenderer renderer;
    Texture texture;

    public TWLTexture(TWLRenderer renderer, FileHandle file, String filter) {
        this.renderer = renderer;
        this.texture = new Texture(file);
        Texture.TextureFilter f = "linear".equalsIgnoreCase(filter) ? Texture.TextureFilter.Linear
                : Texture.TextureFilter.Nearest;
        texture.setFilter(f, f);
    }

    public int getWidth() {
        return texture.getWidth();
    }

    public int getHeight() {
        return texture.getHeight();
    }

    public Image getImage(int x, int y, int width, int height, Color tintColor, boolean tiled) {
        if (x < 0 || y < 0 || width <= 0 || height <= 0 || x + width > getWidth() || y + height > getHeight()) {
            throw new IllegalArgumentException("area outside of texture");
        }
        // The tiled flag is ignored, so a tiled area is drawn stretched, while TWL repeats a tiled
        // image to fill the drawn size.
        return new TextureArea(renderer, this, x, y, width, height, tintColor);
    }

    public void destroy() {
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
    }
}

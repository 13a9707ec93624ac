// Stand-in for the TWL libGDX renderer (de.matthiasmann.twl.renderer.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer.twl;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.renderer.AnimationState;
import de.matthiasmann.twl.renderer.Image;

/**
 * An image cut from a TWLTexture, drawn stretched to the requested size with its tint.
 */
public class TextureArea extends TextureAreaBase implements Image {

    private final TWLRenderer renderer;
    private final TWLTexture texture;
    private final Color tintColor;
    private final TextureRegion region;

    TextureArea(TWLRenderer renderer, TWLTexture texture, int x, int y, int width, int height, Color tintColor) {
        super(x, y, width, height, texture.getWidth(), texture.getHeight());
        this.renderer = renderer;
        this.texture = texture;
        this.tintColor = tintColor != null ? tintColor : Color.WHITE;
        this.region = new TextureRegion(texture.texture, x, y, width, height);
        // the GUI camera has y pointing down, so regions are flipped like the renderer's sprites
        this.region.flip(false, true);
        renderer.textureAreas.add(this);
    }

    public void draw(AnimationState as, int x, int y) {
        draw(as, x, y, width, height);
    }

    public void draw(AnimationState as, int x, int y, int w, int h) {
        renderer.batch.setColor(renderer.getColor(tintColor));
        renderer.batch.draw(region, x, y, w, h);
    }

    public void draw(AnimationState as, int x, int y, float scaleX, float scaleY) {
        draw(as, x, y, Math.round(width * scaleX), Math.round(height * scaleY));
    }

    public void draw(AnimationState as, int x, int y, int w, int h, float scaleX, float scaleY) {
        draw(as, x, y, Math.round(w * scaleX), Math.round(h * scaleY));
    }

    public TextureRegion getTextureRegion() {
        return region;
    }

    public Image createTintedVersion(Color color) {
        if (color == null) {
            throw new NullPointerException("color");
        }
        Color t = tintColor.multiply(color);
        return t.equals(tintColor) ? this : new TextureArea(renderer, texture, x, y, width, height, t);
    }

    /** No repeat cache is kept: tiled drawing is not offered, so there is nothing to drop. */
    void destroyRepeatCache() {
    }
}

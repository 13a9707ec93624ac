// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import de.matthiasmann.twl.Color;

public interface Image {
    int getWidth();

    int getHeight();

    void draw(AnimationState as, int x, int y);

    void draw(AnimationState as, int x, int y, int width, int height);

    void draw(AnimationState as, int x, int y, float scaleX, float scaleY);

    void draw(AnimationState as, int x, int y, int width, int height, float scaleX, float scaleY);

    Image createTintedVersion(Color color);

    /** The texture region this image shows, or null when it is not one region. */
    TextureRegion getTextureRegion();
}

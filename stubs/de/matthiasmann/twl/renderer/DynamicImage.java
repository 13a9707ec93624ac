// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import de.matthiasmann.twl.Color;
import java.nio.ByteBuffer;

/** An image whose pixels the program can replace. */
public interface DynamicImage extends Image, Resource {

    enum Format { RGBA, BGRA }

    TextureRegion getTextureRegion();

    Color getTintColor();

    void setTextureWrap(Texture.TextureWrap mode);

    void update(ByteBuffer data, Format format);

    void update(ByteBuffer data, int stride, Format format);

    void update(int xoffset, int yoffset, int width, int height, ByteBuffer data, Format format);

    void update(int xoffset, int yoffset, int width, int height, ByteBuffer data, int stride, Format format);
}

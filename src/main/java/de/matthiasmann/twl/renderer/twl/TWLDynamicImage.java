/*
 * Draws a rectangle of a texture through a sprite onto the renderer's shared batch, colored by the
 * image's tint. A tinted copy reuses the base texture and region but owns its own sprite and tint,
 * and destroy only takes the image out of the renderer's dynamic image list. The update overloads
 * all funnel into one method that checks a pixel rectangle, row stride and buffer size against the
 * image's size.
 */
package de.matthiasmann.twl.renderer.twl;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.renderer.AnimationState;
import de.matthiasmann.twl.renderer.DynamicImage;
import de.matthiasmann.twl.renderer.Image;

import java.nio.ByteBuffer;

public class TWLDynamicImage extends TextureAreaBase implements DynamicImage {
    private final TWLRenderer renderer;
    private final Color tintColor;
    protected final Sprite sprite;

    public TWLDynamicImage(TWLDynamicImage base, Color tintColor) {
        super(base);
        this.renderer = base.renderer;
        this.tintColor = tintColor;
        // The copy cuts the same region from the same texture as the base and flips it the same
        // way as the other constructors do.
        this.sprite = new Sprite(base.sprite.getTexture(), base.x, base.y, base.width, base.height);
        this.sprite.flip(false, true);
    }

    public TWLDynamicImage(TWLRenderer renderer, Texture tex, int u, int v, int width, int height, int texWidth, int texHeight, Color tintColor) {
        super(u, v, width, height, texWidth, texHeight);
        this.renderer = renderer;
        this.tintColor = tintColor;
        this.sprite = new Sprite(tex, u, v, width, height);
        this.sprite.flip(false, true);
    }

    public TWLDynamicImage(TWLRenderer renderer, Texture tex, int width, int height, int texWidth, int texHeight, Color tintColor) {
        super(0, 0, width, height, texWidth, texHeight);
        this.renderer = renderer;
        this.tintColor = tintColor;
        this.sprite = new Sprite(tex, 0, 0, width, height);
        this.sprite.flip(false, true);
    }

    @Override
    public Image createTintedVersion(Color newTint) {
        if (newTint == null) {
            throw new NullPointerException("color");
        }
        Color t = tintColor.multiply(newTint);
        // When the product equals the current tint no new object is made and this image itself is
        // returned.
        return !t.equals(tintColor) ? new TWLDynamicImage(this, t) : this;
    }

    @Override
    public void destroy() {
        // Identity comparison, so only this exact instance is removed; the texture itself is not
        // disposed here.
        renderer.dynamicImages.removeValue(this, true);
    }

    @Override
    public void draw(AnimationState as, int x, int y) {
        draw(as, x, y, width, height);
    }
    @Override
    public void draw(AnimationState as, int x, int y, float scaleX, float scaleY) {
        draw(as, x, y, width, height, scaleX, scaleY);
    }
    @Override
    public void draw(AnimationState as, int x, int y, int width, int height) {
        renderer.resetBatchColor();
        sprite.setColor(renderer.getColor(tintColor));
        sprite.setBounds(x, y, width, height);
        sprite.draw(renderer.batch);
    }
    @Override
    public void draw(AnimationState as, int x, int y, int width, int height, float scaleX, float scaleY) {
        renderer.resetBatchColor();
        sprite.setColor(renderer.getColor(tintColor));
        // The scaled size is width times scale, e.g. width 10 with scaleX 1.5 draws 15 pixels
        // wide, while x and y are not scaled.
        sprite.setBounds(x, y, width * scaleX, height * scaleY);
        sprite.draw(renderer.batch);
    }

    @Override
    public TextureRegion getTextureRegion() {
        return new TextureRegion(sprite.getTexture(), sprite.getU(), sprite.getV(), sprite.getU2(), sprite.getV2());
    }

    @Override
    public Color getTintColor() {
        return tintColor;
    }

    @Override
    public void setTextureWrap(Texture.TextureWrap mode) {
        sprite.getTexture().setWrap(mode, mode);
    }

    @Override
    public void update(int x, int y, int w, int h, ByteBuffer data, int stride, Format format) {
        if (x < 0 || y < 0 || getWidth() <= 0 || getHeight() <= 0) {
            throw new IllegalArgumentException("Negative offsets or size <= 0");
        }
        // A zero-size image already fails the first check, so this one only has to reject offsets
        // at or past the right or bottom edge.
        if (x >= getWidth() || y >= getHeight()) {
            throw new IllegalArgumentException("Offset outside of texture");
        }
        // Written as size minus offset so that w plus x cannot overflow; e.g. width 64 and x 60
        // allow w up to 4.
        if (w > getWidth() - x || h > getHeight() - y) {
            throw new IllegalArgumentException("Rectangle outside of texture");
        }
        if (data == null) {
            throw new NullPointerException("data");
        }
        if (format == null) {
            throw new NullPointerException("format");
        }
        // Rows are counted in bytes with four bytes per pixel, so the stride must be a
        // non-negative multiple of four.
        if (stride < 0 || (stride & 3) != 0) {
            throw new IllegalArgumentException("stride");
        }
        if (stride < w * 4) {
            throw new IllegalArgumentException("stride too short for width");
        }
        // The last row only needs its w*4 pixel bytes, not a full stride; e.g. w 10, h 3 and
        // stride 48 need 2*48+40 = 136 bytes.
        if (data.remaining() < (h - 1) * stride + w * 4) {
            throw new IllegalArgumentException("Not enough data remaining in the buffer");
        }
    }

    @Override
    public void update(int x, int y, int w, int h, ByteBuffer data, Format format) {
        // Rows are taken as tightly packed, so the stride is exactly four bytes per pixel of the
        // width.
        update(x, y, w, h, data, w * 4, format);
    }

    @Override
    public void update(ByteBuffer data, int stride, Format format) {
        update(0, 0, width, height, data, stride, format);
    }

    @Override
    public void update(ByteBuffer data, Format format) {
        update(0, 0, width, height, data, width * 4, format);
    }
}

// Stand-in for the TWL libGDX renderer (de.matthiasmann.twl.renderer.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer.twl;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.matthiasmann.twl.Color;

/**
 * The nested global tints. Each level holds the product of all tints pushed so far, scaled by
 * 1/255 so that multiplying a 0..255 colour channel by it gives a 0..1 value.
 */
public class TintStack {

    private static final float ONE_OVER_255 = 1f / 255f;

    private final SpriteBatch batch;
    private final TintStack prev;
    private TintStack next;
    float r, g, b, a;

    public TintStack(SpriteBatch batch) {
        this(batch, null);
        r = g = b = a = ONE_OVER_255;
    }

    private TintStack(SpriteBatch batch, TintStack prev) {
        this.batch = batch;
        this.prev = prev;
    }

    private TintStack nextLevel() {
        if (next == null) {
            next = new TintStack(batch, this);
        }
        return next;
    }

    /** A level tinted by r, g, b, a (0..1) on top of this one. */
    public TintStack push(float r, float g, float b, float a) {
        TintStack n = nextLevel();
        n.r = this.r * r;
        n.g = this.g * g;
        n.b = this.b * b;
        n.a = this.a * a;
        return n;
    }

    /** A level without any tint. */
    public TintStack pushReset() {
        TintStack n = nextLevel();
        n.r = n.g = n.b = n.a = ONE_OVER_255;
        return n;
    }

    public TintStack pop() {
        if (prev == null) {
            throw new IllegalStateException("tint stack underflow");
        }
        return prev;
    }

    /** Sets the batch colour to color under this tint. */
    public void setColor(Color color) {
        batch.setColor(r * color.getRed(), g * color.getGreen(), b * color.getBlue(), a * color.getAlpha());
    }
}

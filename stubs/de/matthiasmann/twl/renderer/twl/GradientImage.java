// Stand-in for the TWL libGDX renderer (de.matthiasmann.twl.renderer.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer.twl;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.renderer.AnimationState;
import de.matthiasmann.twl.renderer.Gradient;
import de.matthiasmann.twl.renderer.Image;

/**
 * A gradient drawn as bands between its stops over a one-pixel white texture; with two stops of
 * one colour it is a plain coloured rectangle.
 */
class GradientImage implements Image {

    private static Texture white;

    private final TWLRenderer renderer;
    private final Gradient gradient;
    private final Color tint;
    private final float[] vertices = new float[20];
    private final float[] rgba = new float[4];

    GradientImage(TWLRenderer renderer, Gradient gradient) {
        this(renderer, gradient, Color.WHITE);
    }

    private GradientImage(TWLRenderer renderer, Gradient gradient, Color tint) {
        this.renderer = renderer;
        this.gradient = gradient;
        this.tint = tint;
    }

    private static Texture whiteTexture() {
        if (white == null) {
            Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            p.setColor(1, 1, 1, 1);
            p.fill();
            white = new Texture(p);
            p.dispose();
        }
        return white;
    }

    public int getWidth() {
        return 1;
    }

    public int getHeight() {
        return 1;
    }

    public void draw(AnimationState as, int x, int y) {
        draw(as, x, y, 1, 1);
    }

    public void draw(AnimationState as, int x, int y, float scaleX, float scaleY) {
        draw(as, x, y, Math.round(scaleX), Math.round(scaleY));
    }

    public void draw(AnimationState as, int x, int y, int width, int height, float scaleX, float scaleY) {
        draw(as, x, y, Math.round(width * scaleX), Math.round(height * scaleY));
    }

    public void draw(AnimationState as, int x, int y, int width, int height) {
        Gradient.Stop[] stops = gradient.getStops();
        if (stops.length == 0) {
            return;
        }
        boolean vertical = gradient.getType() == Gradient.Type.VERTICAL;
        int length = vertical ? height : width;
        for (int i = 0; i < Math.max(1, stops.length - 1); i++) {
            Gradient.Stop s0 = stops[i];
            Gradient.Stop s1 = stops[Math.min(i + 1, stops.length - 1)];
            float p0 = stops.length == 1 ? 0 : s0.getPos() * length;
            float p1 = stops.length == 1 ? length : s1.getPos() * length;
            float c0 = packed(s0.getColor());
            float c1 = packed(s1.getColor());
            if (vertical) {
                quad(x, y + p0, x + width, y + p1, c0, c0, c1, c1);
            } else {
                quad(x + p0, y, x + p1, y + height, c0, c1, c1, c0);
            }
        }
    }

    private float packed(Color c) {
        renderer.getTintedColor(tint.multiply(c), rgba);
        return com.badlogic.gdx.graphics.Color.toFloatBits(rgba[0], rgba[1], rgba[2], rgba[3]);
    }

    /** Corner colours: top-left, top-right, bottom-right, bottom-left. */
    private void quad(float x0, float y0, float x1, float y1, float ctl, float ctr, float cbr, float cbl) {
        float[] v = vertices;
        v[0] = x0; v[1] = y0; v[2] = ctl; v[3] = 0; v[4] = 0;
        v[5] = x0; v[6] = y1; v[7] = cbl; v[8] = 0; v[9] = 1;
        v[10] = x1; v[11] = y1; v[12] = cbr; v[13] = 1; v[14] = 1;
        v[15] = x1; v[16] = y0; v[17] = ctr; v[18] = 1; v[19] = 0;
        renderer.batch.draw(whiteTexture(), v, 0, 20);
    }

    public com.badlogic.gdx.graphics.g2d.TextureRegion getTextureRegion() {
        return null;
    }

    public Image createTintedVersion(Color color) {
        return new GradientImage(renderer, gradient, tint.multiply(color));
    }
}

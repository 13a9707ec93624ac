// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.theme;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.renderer.AnimationState;
import de.matthiasmann.twl.renderer.Image;

/**
 * A stretchable image made of 3x3 parts: the corners keep their size, the edges stretch along
 * one axis and the centre along both.
 */
public class GridImage implements Image {
    private final Image[] parts;
    private final int left, top, right, bottom;

    /** parts in rows: top-left, top, top-right, left, centre, right, bottom-left, bottom, bottom-right. */
    public GridImage(Image[] parts) {
        if (parts.length != 9) {
            throw new IllegalArgumentException("9 parts expected");
        }
        this.parts = parts.clone();
        left = parts[0] != null ? parts[0].getWidth() : 0;
        top = parts[0] != null ? parts[0].getHeight() : 0;
        right = parts[2] != null ? parts[2].getWidth() : 0;
        bottom = parts[6] != null ? parts[6].getHeight() : 0;
    }

    public int getWidth() {
        return left + right + (parts[4] != null ? parts[4].getWidth() : 0);
    }

    public int getHeight() {
        return top + bottom + (parts[4] != null ? parts[4].getHeight() : 0);
    }

    public void draw(AnimationState as, int x, int y) {
        draw(as, x, y, getWidth(), getHeight());
    }

    public void draw(AnimationState as, int x, int y, int width, int height) {
        // Only the centre column and row stretch, and the edge sizes come from the corner parts;
        // TWL's GridImage spreads the stretch by per-column and per-row weights.
        int[] xs = { x, x + left, x + width - right, x + width };
        int[] ys = { y, y + top, y + height - bottom, y + height };
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                Image part = parts[row * 3 + col];
                int w = xs[col + 1] - xs[col], h = ys[row + 1] - ys[row];
                if (part != null && w > 0 && h > 0) {
                    part.draw(as, xs[col], ys[row], w, h);
                }
            }
        }
    }

    public void draw(AnimationState as, int x, int y, float scaleX, float scaleY) {
        draw(as, x, y, Math.round(getWidth() * scaleX), Math.round(getHeight() * scaleY));
    }

    public void draw(AnimationState as, int x, int y, int width, int height, float scaleX, float scaleY) {
        draw(as, x, y, Math.round(width * scaleX), Math.round(height * scaleY));
    }

    public com.badlogic.gdx.graphics.g2d.TextureRegion getTextureRegion() {
        return null;
    }

    public Image createTintedVersion(Color color) {
        Image[] tinted = new Image[9];
        for (int i = 0; i < 9; i++) {
            tinted[i] = parts[i] != null ? parts[i].createTintedVersion(color) : null;
        }
        return new GridImage(tinted);
    }

    /** Tints only the first count rows of parts (1 = top row ... 3 = all); the rest keep their colour. */
    public Image createTintedVersion(Color color, int rows) {
        Image[] tinted = parts.clone();
        for (int i = 0; i < Math.min(9, rows * 3); i++) {
            tinted[i] = parts[i] != null ? parts[i].createTintedVersion(color) : null;
        }
        return new GridImage(tinted);
    }
}

// Stand-in for the TWL libGDX renderer (de.matthiasmann.twl.renderer.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer.twl;

/**
 * A rectangle of a texture: its pixel position and size, and its texture coordinates.
 */
public class TextureAreaBase {

    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected final float tx0;
    protected final float ty0;
    protected final float tx1;
    protected final float ty1;

    TextureAreaBase(int x, int y, int width, int height, float texWidth, float texHeight) {
        this.x = x;
        this.y = y;
        this.width = Math.abs(width);
        this.height = Math.abs(height);
        this.tx0 = x / texWidth;
        this.ty0 = y / texHeight;
        this.tx1 = (x + width) / texWidth;
        this.ty1 = (y + height) / texHeight;
    }

    TextureAreaBase(TextureAreaBase src) {
        this.x = src.x;
        this.y = src.y;
        this.width = src.width;
        this.height = src.height;
        this.tx0 = src.tx0;
        this.ty0 = src.ty0;
        this.tx1 = src.tx1;
        this.ty1 = src.ty1;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

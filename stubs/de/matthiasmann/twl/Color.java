// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

/** An 8-bit RGBA colour; set() changes it in place (tweens animate colours that way). */
public final class Color {

    public static final Color BLACK = new Color(0xFF000000);
    public static final Color WHITE = new Color(0xFFFFFFFF);
    public static final Color RED = new Color(0xFFFF0000);
    public static final Color GREEN = new Color(0xFF00FF00);
    public static final Color BLUE = new Color(0xFF0000FF);
    public static final Color ORANGE = new Color(0xFFFFA500);
    public static final Color BROWN = new Color(0xFFA52A2A);
    public static final Color PURPLE = new Color(0xFF800080);
    public static final Color CLEAR = new Color(0);

    private byte r, g, b, a;

    public Color(byte r, byte g, byte b, byte a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /** From packed 0xAARRGGBB. */
    public Color(int argb) {
        this((byte) (argb >> 16), (byte) (argb >> 8), (byte) argb, (byte) (argb >> 24));
    }

    /**
     * set() overwrites this colour's channels in place, so every holder of the instance, the
     * shared constants above included, sees the change; TWL's own Color is immutable and has no
     * such method.
     */
    public void set(byte r, byte g, byte b, byte a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public byte getR() { return r; }
    public byte getG() { return g; }
    public byte getB() { return b; }
    public byte getA() { return a; }

    public int getRed() { return r & 255; }
    public int getGreen() { return g & 255; }
    public int getBlue() { return b & 255; }
    public int getAlpha() { return a & 255; }

    public float getRedFloat() { return getRed() / 255f; }
    public float getGreenFloat() { return getGreen() / 255f; }
    public float getBlueFloat() { return getBlue() / 255f; }
    public float getAlphaFloat() { return getAlpha() / 255f; }

    /** Packed 0xAARRGGBB. */
    public int toARGB() {
        return (getAlpha() << 24) | (getRed() << 16) | (getGreen() << 8) | getBlue();
    }

    /** Channel-wise product, as used for tinting. */
    public Color multiply(Color other) {
        return new Color((byte) (getRed() * other.getRed() / 255), (byte) (getGreen() * other.getGreen() / 255),
                (byte) (getBlue() * other.getBlue() / 255), (byte) (getAlpha() * other.getAlpha() / 255));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Color && ((Color) obj).toARGB() == toARGB();
    }

    @Override
    public int hashCode() {
        return toARGB();
    }

    @Override
    public String toString() {
        return String.format("#%08X", toARGB());
    }
}

package com.dortarix.game.color;

/**
 * A color class, holding the colour components packed into a single ARGB int.
 *
 */
public final class Color2 {
    /**
     * The red, green, blue and alpha components
     */
    public int argb;

    /**
     * Constructs a new opaque black color
     */
    public Color2() {
        // 0xFF << 24 is negative as an int. Opaque black is 0xFF000000.
        argb = 0xFF << 24;
    }

    /**
     * Constructs a fully opaque color with the given components.
     *
     * @param r
     *            The red component
     * @param g
     *            The green component
     * @param b
     *            The blue component
     */
    public Color2(int r, int g, int b) {
        this(r, g, b, 255);
    }

    /**
     * @param r
     *            The red component
     * @param g
     *            The green component
     * @param b
     *            The blue component
     * @param argb
     *            The alpha component
     */
    public Color2(int r, int g, int b, int argb) {
        // Packing happens before validation, but the exception below means no instance escapes
        // with an out-of-range component. Every bad component is named in the message. For
        // example, r = 300 and b = -1 give " Red Blue".
        this.argb = (argb & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff) << 0;
        String f = "";
        boolean e = false;
        if (argb < 0 || argb > 255) {
            f += " Alpha";
            e = true;
        }
        if (r < 0 || r > 255) {
            f += " Red";
            e = true;
        }
        if (g < 0 || g > 255) {
            f += " Green";
            e = true;
        }
        if (b < 0 || b > 255) {
            f += " Blue";
            e = true;
        }
        if (e == true) {
            throw new IllegalArgumentException("Color parameter outside of expected range:" + f);
        }
    }

    /**
     * Returns the blue component in the range 0-255.
     *
     * @return the blue component
     */
    public final int getBlue() {
        return (argb >> 0) & 0xff;
    }

    /**
     * Blends this color toward white. The alpha of the result is 255.
     *
     * @param t
     *            The weight of this color, clamped to 0-255; 255 keeps this color, 0 gives white
     * @return a new color
     */
    public final Color2 lerpToWhite(int t) {
        t = t > 255 ? 255 : t;
        t = t < 0 ? 0 : t;
        // Example: t = 128 gives t2 ≈ 0.502. A red of 0 becomes (1 - 0.502) * 255 ≈ 127 after
        // truncation.
        float t2 = t / 255.0f;
        return new Color2((int)((1 - t2) * 255 + getRed() * t2), (int)((1 - t2) * 255 + getGreen() * t2), (int)(t2
                * getBlue() + (1 - t2) * 255));
    }

    /**
     * Returns the color as RGBA8888 (the ARGB value rotated left by 8 bits).
     */
    public final int rotateLeft8()
    {
        // Example: 0xFF102030 becomes 0x102030FF. The unsigned shift stops the alpha bits from
        // sign-extending.
        return argb << 8 | argb >>> 24;
    }

    /**
     * Returns the green component in the range 0-255.
     *
     * @return the green component
     */
    public final int getGreen() {
        return (argb >> 8) & 0xff;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality compares alpha too, although toString does not print it.
        return obj instanceof Color2 && ((Color2) obj).argb == argb;
    }

    @Override
    public final int hashCode() {
        return argb;
    }

    /**
     * Returns the red component in the range 0-255.
     *
     * @return the red component
     */
    public final int getRed() {
        // The mask is needed because an alpha of 0x80 or more makes argb negative, and >>
        // sign-extends it.
        return (argb >> 16) & 0xff;
    }

    @Override
    public final String toString() {
        return getClass().getName() + "[r=" + getRed() + ",g=" + getGreen() + ",b=" + getBlue() + "]";
    }

}

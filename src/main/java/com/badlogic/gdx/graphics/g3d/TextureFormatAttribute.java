/*
 * Holds one int format code as a material attribute type registered under its own alias, so a
 * material can carry, copy, hash and order it like any other attribute.
 */
package com.badlogic.gdx.graphics.g3d;

/**
 * Material attribute that keeps the texture format of a model texture (an int code) so that it
 * survives a save and load of the material.
 */
public class TextureFormatAttribute extends Attribute {
    public static final String A5I3Alias = "texFmtA5I3";
    /** Marks a texture stored in the 8 bit A5I3 format: 5 bits alpha, 3 bits palette index. */
    public static final long GX_TEXFMT_A5I3 = register(A5I3Alias);

    public int format;

    public TextureFormatAttribute(long type, int format) {
        super(type);
        this.format = format;
    }

    @Override
    public Attribute copy() {
        return new TextureFormatAttribute(type, format);
    }

    @Override
    public int hashCode() {
        // Folds the format into the base hash, so two attributes of the same type but different
        // codes hash apart.
        return 953 * super.hashCode() + format;
    }

    @Override
    public int compareTo(Attribute o) {
        if (type != o.type) {
            return type < o.type ? -1 : 1;
        }
        // When the types tie, the result falls to the format code, and the cast requires a
        // same-type attribute to be a TextureFormatAttribute.
        return Integer.compare(format, ((TextureFormatAttribute) o).format);
    }
}

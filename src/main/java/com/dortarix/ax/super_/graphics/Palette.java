/*
 * Decodes a table of 16-bit colour entries, either stored raw or compressed, into packed ints with
 * alpha in the low byte, and makes derived copies for grayscale and shadow drawing. The
 * constructor reads from the given offset and moves the caller's buffer position. Every copying
 * method clones the object and gives the copy its own colors array. Entry 0 is always 0, which
 * makes it fully transparent.
 */
package com.dortarix.ax.super_.graphics;

import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.util.StatusCode;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Represents a color palette
 */
public final class Palette implements Cloneable {
    public int hash = -1;

    /**
     * colorCount is how many 16-bit entries the constructor reads and the minimum size of colors:
     * 0x10 = 16 or 0x100 = 256.
     */
    public enum ColorDepth {
        Color16(0x00000010),
        Color256(0x00000100);
        public final int colorCount;

        ColorDepth(final int count) {
            this.colorCount = count;
        }
    }

    int offset;
    public final Palette.ColorDepth depth;
    public int[] colors;

    public Palette(final ColorDepth depth, final int offset, final ByteBuffer palettes) {
        this.offset = offset;
        this.depth = depth;
        this.colors = new int[depth.colorCount];
        ((Buffer) palettes).position(offset);
        ByteBuffer realPal;
        // Compressed data is decompressed from offset into its own little-endian buffer. colors
        // grows to hold every entry, so 1024 decompressed bytes give 512 colours even for
        // Color256. The data must still hold at least colorCount entries.
        if (BufferUtils2.findStatus(palettes, StatusCode.SECOND) > 0) {
            final byte[] temp = BufferUtils2.decompress(palettes, offset);
            realPal = ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN);
            if (this.colors.length < realPal.capacity() / 2) {
                this.colors = new int[realPal.capacity() / 2];
            }
            for (int i = 0; i < this.colors.length; i++) {
                // Each entry splits into three 5-bit fields: top (r), middle (g) and low (b). Only
                // r can exceed 31, because bit 15 is included in it, hence the clamps. Each field
                // is scaled by 8 and packed as b<<24, g<<16, r<<8 with alpha 0xFF, so 0x7FFF gives
                // 0xF8F8F8FF and 0x0400 gives 0x000008FF.
                final int color = realPal.getShort() & 0xFFFF;
                byte r = (byte) (color / 1024);
                final int r_extra = (color - (r * 1024));
                byte g = (byte) (r_extra / 32);
                final int g_extra = r_extra - (g * 32);
                byte b = (byte) (g_extra / 1);
                if (b > 31) {
                    b = 31;
                }
                if (g > 31) {
                    g = 31;
                }
                if (r > 31) {
                    r = 31;
                }
                this.colors[i] =
                        (((r * 8) & 0xFF) << 8) |
                                (((g * 8) & 0xFF) << 16) |
                                (((b * 8) & 0xFF) << 24) | 0xFF;
            }
        } else {
            for (int i = 0; i < this.colors.length; i++) {
                // Uncompressed entries are read in place using the caller's byte order, which
                // leaves the buffer positioned after colorCount entries.
                final int color = palettes.getShort() & 0xFFFF;
                byte r = (byte) (color / 1024);
                final int r_extra = (color - (r * 1024));
                byte g = (byte) (r_extra / 32);
                final int g_extra = r_extra - (g * 32);
                byte b = (byte) (g_extra / 1);
                if (b > 31) {
                    b = 31;
                }
                if (g > 31) {
                    g = 31;
                }
                if (r > 31) {
                    r = 31;
                }
                this.colors[i] =
                        (((r * 8) & 0xFF) << 8) |
                                (((g * 8) & 0xFF) << 16) |
                                (((b * 8) & 0xFF) << 24) | 0xFF;
            }
        }
        // Forcing entry 0 to 0 makes it fully transparent. The 4-bit drawing loops in TileSheet
        // and TileGrid skip index 0 as well.
        if (this.colors.length > 0) {
            this.colors[0] = 0;
            this.colors[0] &= ~0xFF000000L;
        }
    }

    /**
     * Converts the palette to grayscale
     *
     * @return Grayscale palette
     */
    public final Palette toGrayscale() {
        try {
            final Palette palette = (Palette) super.clone();
            palette.colors = this.colors.clone();
            for (int i = 1; i < palette.colors.length; i++) {
                final int color = palette.colors[i];
                // The three colour bytes are averaged, and the mean is written to all three with
                // alpha 0xFF; entry 0 is left alone. For example, 0x306090FF gives (48+96+144)/3 =
                // 96, which becomes 0x606060FF.
                final int rgb = ((color >> 16 & 0xff) + (color >> 8 & 0xff) + (color >> 24 & 0xff)) / 3;
                palette.colors[i] = (((rgb << 16) | (rgb << 8) | (rgb << 24)) | 0x000000FF);
            }
            return palette;
        } catch (final CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A copy for drawing shadows: every colour but the transparent entry 0 becomes half-transparent
     * black.
     */
    public final Palette shadowed() {
        final Palette palette = this.copy();
        for (int i = 1; i < palette.colors.length; i++) {
            palette.colors[i] = 0x00000080;
        }
        return palette;
    }

    /**
     * Copies the palette
     *
     * @return Copy of palette
     */
    public final Palette copy() {
        try {
            // The copy shares depth, offset and hash but gets its own colors array, so editing one
            // palette never changes the other.
            final Palette palette = (Palette) super.clone();
            palette.colors = this.colors.clone();
            return palette;
        } catch (final CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}

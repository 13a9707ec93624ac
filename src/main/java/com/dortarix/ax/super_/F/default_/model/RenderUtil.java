/*
 * Static helpers for flat 4x4 matrices, sign extension, 16-byte strings and packed 15-bit colours.
 */
package com.dortarix.ax.super_.F.default_.model;

import com.badlogic.gdx.graphics.Color;
import com.dortarix.game.color.Color2;

public final class RenderUtil {

    /**
     * Only the diagonal slots 0, 5, 10 and 15 become 1; the rest stay 0.
     */
    public static float[] identityMatrix() {
        final float[] data = new float[16];
        data[0] = 1f;
        data[5] = 1f;
        data[10] = 1f;
        data[15] = 1f;
        return data;
    }

    public static int signExtend(int value, int bits) {
        // Example: bits 4 and value 0b1000 give signBit 8, so the result is 8 | -16 = -8.
        int signBit = 1 << (bits - 1);
        return (value & signBit) != 0 ? value | (-1 << bits) : value;
    }

    public static Color toColor(int packed) {
        final Color2 color2 = unpackRgb(packed);

        return new Color(color2.rotateLeft8());
    }

    public static String readFixedString(java.nio.ByteBuffer buffer) {
        // Consumes exactly 16 bytes from the buffer's position; trim strips the padding.
        byte[] data = new byte[16];
        buffer.get(data);
        return new String(data).trim();
    }

    public static float[] multiply(float[] left, float[] right) {
        float[] result = new float[16];

        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                result[(row << 2) + col] = 0;
                for (int k = 0; k < 4; k++) {
                    // Each result[row*4+col] sums left[k*4+col] * right[row*4+k] over k.
                    result[(row << 2) + col] += left[(k << 2) + col] * right[(row << 2) + k];
                }
            }
        }

        return result;
    }

    // Expands a packed 15-bit colour into 8-bit channels
    public static Color2 unpackRgb(int packed) {
        // Red is bits 0-4, green 5-9 and blue 10-14, each moved to the top of a byte.
        int r = (packed << 3) & 0xF8;
        int g = (packed >> 2) & 0xF8;
        int b = (packed >> 7) & 0xF8;
        // Copying the top three bits down maps 0x1F to 0xF8 | 7 = 0xFF.
        r |= (byte) (r >> 5);
        g |= (byte) (g >> 5);
        b |= (byte) (b >> 5);
        return new Color2(r, g, b);
    }

}

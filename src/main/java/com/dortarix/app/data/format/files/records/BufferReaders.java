/*
 * Static readers that take values from a ByteBuffer at its current position and advance it by what
 * they consume; readShortArray widens each short to an unsigned int in 0..65535.
 */
package com.dortarix.app.data.format.files.records;

import java.nio.ByteBuffer;

public final class BufferReaders {
    public static int[] readShortArray(ByteBuffer buffer, int count) {
        int[] arr = new int[count];
        for (int i = 0; i < count; i++)
            arr[i] = buffer.getShort() & 0xFFFF;
        return arr;
    }

    public static String readName(ByteBuffer buffer) {
        // Always consumes exactly 16 bytes; the default charset decodes them and trim drops
        // trailing NULs and spaces.
        byte[] str = new byte[16];
        buffer.get(str);
        return new String(str).trim();
    }

    public static float[] readScaledIntFloats(ByteBuffer buffer, int count) {
        float[] arr = new float[count];
        // Values are fixed point with 12 fraction bits, so 8192 reads as 2.0 and -2048 as -0.5.
        for (int i = 0; i < count; i++)
            arr[i] = buffer.getInt() / 4096f;
        return arr;
    }

    public static float[] readScaledShortFloats(ByteBuffer buffer, int count) {
        float[] arr = new float[count];
        for (int i = 0; i < count; i++)
            arr[i] = buffer.getShort() / 4096f;
        return arr;
    }
}

/*
 * Computes and checks a 2-byte additive checksum over a byte range. appendTag writes the low and
 * high bytes of the unsigned sum just past the range. verifyTag recomputes the sum over all but
 * the last two bytes and compares it with them. Both use the same sum helper.
 */
package com.dortarix.core.net.crypto.tag;

import com.dortarix.crypto.tag.TagScheme;

/**
 * Tag mode 2: a keyless 2-byte checksum (the sum of the wrapped bytes, little-endian), one
 * instance shared by both directions since it keeps no state.
 */
public final class SharedTag extends TagScheme {
    public static final TagScheme INSTANCE = new SharedTag();

    @Override
    public final int getTagLength() {
        return 2;
    }

    @Override
    public final void appendTag(byte[] data, int offset, int len) {
        // The caller must leave two free bytes after offset+len, or the writes throw. Example: the
        // bytes 0xFF and 0x02 sum to 257, which gives the tag bytes 0x01 and 0x01.
        int sum = sum(data, offset, len);
        data[offset + len] = (byte) sum;
        data[offset + len + 1] = (byte) (sum >> 8);
    }

    @Override
    public final boolean verifyTag(byte[] data, int offset, int len) {
        // A range shorter than 2 cannot hold a tag, so it fails without reading.
        if (len < 2) {
            return false;
        }
        int sum = sum(data, offset, len - 2);
        return data[offset + len - 2] == (byte) sum && data[offset + len - 1] == (byte) (sum >> 8);
    }

    private static int sum(byte[] data, int offset, int len) {
        int sum = 0;
        for (int i = offset; i < offset + len; i++) {
            // The mask reads each byte as 0-255, and only the low 16 bits of the sum reach the
            // tag.
            sum += data[i] & 0xFF;
        }
        return sum;
    }
}

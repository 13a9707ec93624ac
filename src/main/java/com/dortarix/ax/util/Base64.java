/*
 * Encodes bytes into the standard Base64 alphabet with '=' padding and decodes it back. Decoding
 * skips characters outside the alphabet and returns null when the remaining count isn't a multiple
 * of four.
 */
package com.dortarix.ax.util;

import java.util.Arrays;

public final class Base64 {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final int[] DECODE_TABLE = new int[256];

    static {
        Arrays.fill(DECODE_TABLE, -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE_TABLE[ALPHABET[i]] = i;
        }
        // '=' decodes as zero bits and counts as a valid character, so padded groups still come to
        // four; characters above U+00FF index past this table and throw.
        DECODE_TABLE['='] = 0;
    }

    private static char[] encodeBytes(byte[] data) {
        int bufferLength = (data != null ? data.length : 0);
        if (bufferLength == 0) return new char[0];
        else {
            // Every three input bytes, or part of three, become four characters: 4 bytes give (1 +
            // 1) * 4 = 8.
            int outputLength = ((bufferLength - 1) / 3 + 1) << 2;
            char[] result = new char[outputLength];
            int inCursor = 0, outCursor = 0, atByte = 0, fullBytes = (bufferLength / 3) * 3;
            while (inCursor < fullBytes) {
                atByte = ((data[inCursor++] & 255) << 16) | ((data[inCursor++] & 255) << 8) | (data[inCursor++] & 255);
                result[outCursor++] = ALPHABET[(atByte >>> 18) & 63];
                result[outCursor++] = ALPHABET[(atByte >>> 12) & 63];
                result[outCursor++] = ALPHABET[(atByte >>> 6) & 63];
                result[outCursor++] = ALPHABET[atByte & 63];
            }
            int bytesLeft = bufferLength - fullBytes;
            if (bytesLeft > 0) {
                // One leftover byte lies at bits 10 to 17, so the two shifts take its top 6 bits
                // and its low 2 bits followed by zeros: 0x4D gives "TQ==".
                atByte = ((data[fullBytes] & 255) << 10) | (bytesLeft == 2 ? ((data[bufferLength - 1] & 255) << 2) : 0);
                result[outputLength - 4] = ALPHABET[atByte >> 12];
                result[outputLength - 3] = ALPHABET[(atByte >>> 6) & 63];
                result[outputLength - 2] = (bytesLeft == 2 ? ALPHABET[atByte & 63] : '=');
                result[outputLength - 1] = '=';
            }
            return result;
        }
    }

    public static String encode(byte[] data) {
        return new String(encodeBytes(data));
    }

    public static byte[] decode(String source) {
        int length = (source != null ? source.length(): 0);
        if (length == 0) return new byte[0];
        else {
            int illegalChars = 0;
            for (int i = 0; i < length; ++i) {
                if (DECODE_TABLE[source.charAt(i)] < 0) ++illegalChars;
            }
            // Returns null when the valid characters, padding included, can't form whole
            // 4-character groups.
            if ((length - illegalChars) % 4 != 0) return null;
            int trailingPaddingChars = 0, idx = length;
            while (idx > 1) {
                idx--;
                // Scanning back stops at the first character worth more than zero; 'A' is worth
                // zero and doesn't stop it, but only '=' is counted.
                if (DECODE_TABLE[source.charAt(idx)] > 0)  break;
                if (source.charAt(idx) == '=') trailingPaddingChars++;
            }
            // Each valid character holds 6 bits, minus one byte per pad: "TQ==" gives 4 * 6 / 8 -
            // 2 = 1.
            int numberOfOctets = ((length - illegalChars) * 6 >> 3) - trailingPaddingChars,
                    sourceCursor = 0, buffCursor = 0;
            byte[] buff = new byte[numberOfOctets];
            while (buffCursor < numberOfOctets) {
                int a = 0;
                for (int i = 0; i < 4; ++i) {
                    int tbl = DECODE_TABLE[source.charAt(sourceCursor++)];
                    if (tbl >= 0) {
                        a |= (tbl << (18 - i * 6));
                    } else {
                        // Invalid characters are skipped by retrying the same slot, so they can
                        // appear anywhere.
                        --i;
                    }
                }
                buff[buffCursor++] = (byte) (a >> 16);
                if (buffCursor < numberOfOctets) {
                    buff[buffCursor++] = (byte) (a >> 8);
                    if (buffCursor < numberOfOctets) {
                        buff[buffCursor++] = (byte) a;
                    }
                }
            }
            return buff;
        }
    }


}

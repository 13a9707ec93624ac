/*
 * Parses a compact sample header from the given buffer, works out the data length and sample
 * count, and exposes the data bytes as their own slice starting at position 0. The static
 * decodeNibble follows the IMA ADPCM scheme. Each call updates a DecoderState's predictor and step
 * index, so a channel's nibbles must be fed in order through one state object.
 */
package com.dortarix.ax.super_.archive.decoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AdpcmDecoder {
    /**
     * The table has 89 entries, so stepIndex must stay in 0..88. decodeNibble clamps it to that
     * range.
     */
    private static final int[] STEP_TABLE = new int[]{7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,  337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024,  3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};
    /**
     * decodeNibble indexes this table only with the nibble's three magnitude bits, so only the
     * first eight entries are used.
     */
    private static final int[] INDEX_TABLE = new int[]{-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};
    int channels;
    public int sampleCount;
    public int extraSize;
    public int channelInfo;
    boolean hasHeader;
    int blockAlign;
    public int bitsPerSample;
    public byte format;
    public int sampleRate;
    public ByteBuffer dataBuffer;
    public boolean looping;
    public byte reserved;

    public AdpcmDecoder(ByteBuffer buffer) {
        this.reserved = 0;
        this.looping = false;
        this.format = buffer.get();
        this.hasHeader = buffer.get() != 0;
        this.sampleRate = buffer.getShort() & '\uffff';
        this.channels = buffer.getShort() & '\uffff';
        // Format 0 is 8-bit. Every other format value is treated as 16-bit.
        this.bitsPerSample = this.format == 0 ? 8 : 16;
        this.blockAlign = (buffer.getShort() & '\uffff') * 4;
        int dataSize = buffer.getInt() * 4;
        int dataStart = 0;
        int dataLength;
        // Example for format 2 with a block value of 3 and a data size of 10: blockAlign is 12,
        // dataSize is 40, dataStart is 16, and dataLength is 40 + 12 - 4 = 48.
        if (this.format == 2) {
            dataStart = 16;
            dataLength = dataSize + this.blockAlign - 4;
            this.extraSize = buffer.getShort() & '\uffff';
            this.channelInfo = buffer.get() & 127;
        } else {
            dataStart = 12;
            dataLength = dataSize + this.blockAlign;
        }

        // Format 2 counts 4 samples per byte plus 2, so 48 bytes give 194. Format 1 gives
        // dataLength / 2, and format 0 gives dataLength / 1.
        if (this.format == 2) {
            this.sampleCount = 2 + dataLength * 4;
        } else {
            this.sampleCount = dataLength / (this.bitsPerSample / 8);
        }

        // The position and limit cut out bytes dataStart to dataStart + dataLength. slice() then
        // rebases them to position 0. A limit past the buffer's capacity makes limit() throw
        // IllegalArgumentException.
        this.dataBuffer = buffer.duplicate().order(buffer.order());
        ((Buffer) this.dataBuffer).position(dataStart);
        ((Buffer) this.dataBuffer).limit(dataLength + dataStart);
        this.dataBuffer = this.dataBuffer.slice();
        // blockAlign is rescaled only after the slice, because the slice bounds need the unscaled
        // value. For format 2, 12 becomes 12 * 2 - 8 + 1 = 17. Format 1 doubles it, and format 0
        // keeps it.
        if (this.format == 2) {
            this.blockAlign *= 2;
            this.blockAlign = this.blockAlign - 8 + 1;
        } else if (this.format == 1) {
            this.blockAlign *= 2;
        }

    }

    // Applies one 4-bit code to the running predictor and step index.
    public static void decodeNibble(byte nibble, DecoderState state) {
        // Only the low four bits count, so a caller may pass a byte that still has other bits set.
        nibble = (byte)(nibble & 15);
        int step = STEP_TABLE[state.stepIndex];
        // Delta starts at step / 8, and bits 0, 1 and 2 add step / 4, step / 2 and step. Example:
        // stepIndex 0 (step 7) with nibble 5 gives 0 + 1 + 7 = 8.
        int delta = step >> 3;
        if ((nibble & 1) != 0) {
            delta += step >> 2;
        }

        if ((nibble & 2) != 0) {
            delta += step >> 1;
        }

        if ((nibble & 4) != 0) {
            delta += step;
        }

        // Bit 3 is the sign: set subtracts delta, clear adds it.
        if ((nibble & 8) != 0) {
            state.predictor -= delta;
        } else {
            state.predictor += delta;
        }

        // The predictor is held to the signed 16-bit range.
        if (state.predictor < -32768) {
            state.predictor = -32768;
        }

        if (state.predictor > 32767) {
            state.predictor = 32767;
        }

        // Continuing the example, nibble 5 adds INDEX_TABLE[5] = 4, moving stepIndex from 0 to 4.
        // A small code such as 1 subtracts 1, which is clamped at 0.
        int indexDelta = INDEX_TABLE[nibble & 7];
        state.stepIndex += indexDelta;
        if (state.stepIndex < 0) {
            state.stepIndex = 0;
        }

        if (state.stepIndex > 88) {
            state.stepIndex = 88;
        }
    }

    /**
     * This is a non-static inner class, so creating one needs an AdpcmDecoder instance. The byte
     * argument sets neither field, and both start at zero.
     */
    public final class DecoderState {
        public int stepIndex;
        public int predictor;

        private DecoderState() {}

        public DecoderState(byte value) {
            this();
        }
    }
}

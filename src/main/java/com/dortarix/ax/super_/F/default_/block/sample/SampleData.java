package com.dortarix.ax.super_.F.default_.block.sample;

import com.dortarix.app.data.format.files.records.BufferReaders;
import com.dortarix.app.data.format.files.records.Record;

import java.nio.ByteBuffer;

/**
 * Decodes five per-sample channels from packed descriptors. read() takes the five descriptor ints;
 * readOffsetData() then either keeps each channel's constant or reads its stored values; the
 * getters call decodeValue, which returns the constant, a direct value, or one interpolated from a
 * thinned array.
 */
public class SampleData extends Record {
    // Descriptor bits: storage mode in the top bits, value count in bits 16-28,
    // data offset (or the constant itself) in the low 16 bits.
    private long typeMask = 0xC0000000L;
    /**
     * A zero type field means values are stored one per index with no thinning.
     */
    private long flagNone = 0x0L;
    private long flagDelta = 0x40000000L;
    private long flagWide = 0x80000000L;
    /**
     * Bit 29 sits outside typeMask, so it can coexist with a type and is tested before it.
     */
    private long flagConstant = 0x20000000L;
    /**
     * Thirteen bits, so a channel counts at most 8191 values.
     */
    private long countMask = 0x1FFF0000L;
    private long offsetMask = 0x0000FFFFL;

    /**
     * getInt sign-extends into the long, e.g. 0x80000000 becomes 0xFFFFFFFF80000000, but every
     * mask lies within the low 32 bits so the tests are unaffected.
     */
    public long volumeDescriptor;
    public long panDescriptor;
    public long pitchDescriptor;
    public long filterDescriptor;
    public long envelopeDescriptor;
    public int volumeConstant;

    public int[] volumeValues;
    public int panConstant;
    public int[] panValues;
    public int pitchConstant;
    public int[] pitchValues;
    public int filterConstant;
    public int[] filterValues;
    public int[] envelopeValues;
    public byte envelopeConstant;

    /**
     * Maps a logical index to a value for one channel; the constant flag wins, then plain, then
     * delta, then wide, so a descriptor with both type bits set is decoded as delta.
     */
    private int decodeValue(long flags, int constant, int[] data, int index) {
        if ((flags & flagConstant) != 0)
            return constant;
        if ((flags & typeMask) == flagNone) {
            // Plain arrays fall back to the constant past their end, e.g. index 5 on a length-5
            // array returns the constant.
            return index < data.length ? data[index] : constant;
        }
        if ((flags & flagDelta) != 0) {
            // Delta keeps every second value: even index 4 returns data[2], and odd index 5
            // averages data[2] and data[3] with integer division.
            if ((index & 1) != 0) {
                if (index > ((flags & countMask) >> 16))
                    return data[(int) (((flags & countMask & countMask) >> 16 >> 1) + 1)];
                var lower = data[index >> 1];
                var upper = data[(index >> 1) + 1];
                return (lower + upper) / 2;
            } else
                return data[index >> 1];
        }
        if ((flags & flagWide) != 0) {
            // Wide keeps every fourth value; index 8 returns data[2].
            if ((index & 3) != 0) {
                if (index > ((flags & countMask & countMask) >> 16))
                    return data[(int) (((flags & countMask & countMask) >> 16 >> 2) + (index & 3))];
                // Odd indices weight the nearer stored value three to one: index 5 gives
                // (3*data[1]+data[2])/4 and index 7 gives (3*data[2]+data[1])/4.
                if ((index & 1) != 0) {
                    int lowerIndex, higherIndex;
                    if ((index & 2) != 0) {
                        lowerIndex = index >> 2;
                        higherIndex = lowerIndex + 1;
                    } else {
                        higherIndex = index >> 2;
                        lowerIndex = higherIndex + 1;
                    }
                    return (data[higherIndex] + (2 * data[higherIndex]) + data[lowerIndex]) / 4;
                } else {
                    // The midpoint between stored values, e.g. index 6 averages data[1] and
                    // data[2].
                    int lower, upper;
                    lower = data[index >> 2];
                    upper = data[(index >> 2) + 1];
                    return (lower + upper) / 2;
                }
            } else return data[(index >> 2)];
        }
        // Not reached, since a nonzero type field always has bit 30 or 31 set.
        return -1;
    }

    /**
     * Each getter passes one descriptor with its own constant and values to decodeValue.
     */
    public final int getVolume(int index) {
        return decodeValue(pitchDescriptor, pitchConstant, pitchValues, index);
    }

    public final int getEnvelope(int index) {
        return decodeValue(envelopeDescriptor, envelopeConstant, envelopeValues, index);
    }

    public final int getPan(int index) {
        return decodeValue(volumeDescriptor, volumeConstant, volumeValues, index);
    }

    public final int getPitch(int index) {
        return decodeValue(panDescriptor, panConstant, panValues, index);
    }

    public final int getFilter(int index) {
        return decodeValue(filterDescriptor, filterConstant, filterValues, index);
    }

    /**
     * Must run after read(). A constant channel keeps its value in the low 16 bits. Otherwise
     * those bits are a position from offset, and the count is divided by 1, by 2 with delta (wide
     * or not), or by 4 with wide alone. For example, a count of 12 with delta reads 6 values.
     */
    @Override
    public final void readOffsetData(ByteBuffer data) {
        int entrySize;
        if ((volumeDescriptor & flagConstant) != 0)
            volumeConstant = (int) (volumeDescriptor & offsetMask);
        else {
            // The low 16 bits are added to offset, which read() sets to zero.
            data.position(offset + (int) (volumeDescriptor & offsetMask));
            entrySize = 1;
            if ((volumeDescriptor & typeMask) != flagNone)
                entrySize = (volumeDescriptor & flagDelta) != 0 ? 2 : 4;
            volumeValues = BufferReaders.readShortArray(data, (int) (((volumeDescriptor & countMask) >> 16) / entrySize));
        }
        if ((panDescriptor & flagConstant) != 0)
            panConstant = (int) (panDescriptor & offsetMask);
        else {
            data.position(offset + (int) (panDescriptor & offsetMask));
            entrySize = 1;
            if ((panDescriptor & typeMask) != flagNone)
                entrySize = (panDescriptor & flagDelta) != 0 ? 2 : 4;
            panValues = BufferReaders.readShortArray(data, (int) (((panDescriptor & countMask) >> 16) / entrySize));
        }
        if ((pitchDescriptor & flagConstant) != 0)
            pitchConstant = (int) (pitchDescriptor & offsetMask);
        else {
            data.position(offset + (int) (pitchDescriptor & offsetMask));
            entrySize = 1;
            if ((pitchDescriptor & typeMask) != flagNone)
                entrySize = (pitchDescriptor & flagDelta) != 0 ? 2 : 4;
            pitchValues = BufferReaders.readShortArray(data, (int) (((pitchDescriptor & countMask) >> 16) / entrySize));
        }
        if ((filterDescriptor & flagConstant) != 0)
            filterConstant = (int) (filterDescriptor & offsetMask);
        else {
            data.position(offset + (int) (filterDescriptor & offsetMask));
            entrySize = 1;
            if ((filterDescriptor & typeMask) != flagNone)
                entrySize = (filterDescriptor & flagDelta) != 0 ? 2 : 4;
            filterValues = BufferReaders.readShortArray(data, (int) (((filterDescriptor & countMask) >> 16) / entrySize));
        }
        if ((envelopeDescriptor & flagConstant) != 0)
            envelopeConstant = (byte) (envelopeDescriptor & offsetMask);
        else {
            data.position(offset + (int) (envelopeDescriptor & offsetMask));
            entrySize = 1;
            if ((envelopeDescriptor & typeMask) != flagNone)
                entrySize = (envelopeDescriptor & flagDelta) != 0 ? 2 : 4;
            envelopeValues = new int[(int) (((envelopeDescriptor & countMask) >> 16) / entrySize)];
            // Envelope values are single signed bytes, so 0xFF reads as -1.
            for (var i = 0; i < envelopeValues.length; i++) envelopeValues[i] = data.get();
        }
    }

    @Override
    public final void read(ByteBuffer data) {
        offset = 0;
        volumeDescriptor = data.getInt();
        panDescriptor = data.getInt();
        pitchDescriptor = data.getInt();
        filterDescriptor = data.getInt();
        envelopeDescriptor = data.getInt();
    }
}

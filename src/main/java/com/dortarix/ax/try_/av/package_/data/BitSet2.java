/*
 * Keeps rows of bit flags, one growable byte array per offset, with three empty rows by default;
 * trySetBit and isSet both run under one lock because growing a row replaces its array.
 */
package com.dortarix.ax.try_.av.package_.data;

public final class BitSet2 {
    protected byte[][] bits;
    protected Object lock = new Object();

    public BitSet2() {
        this.bits = new byte[3][0];
    }

    public BitSet2(byte[]... map) {
        if (map.length < 3)
            throw new RuntimeException("Invalid byte length");

        this.bits = map;
    }

    /**
     * Returns true only when the bit was clear and is now set; bits of 1000 or more are refused.
     * Example: bit 13 lands in byte 13 / 8 = 1 under mask 1 << 5 = 32.
     */
    public final boolean trySetBit(byte offset, short bit) {
        if (bit >= 1000)
            return false;

        synchronized (lock) {
            int index = bit / 8;
            // Growing to index + 1 bytes copies the earlier bytes across, so bits set before stay
            // set.
            if (this.bits[offset].length <= index) {
                byte[] old = this.bits[offset];
                bits[offset] = new byte[index + 1];
                for (int i = 0; i < old.length; i++)
                    bits[offset][i] = old[i];
            }

            int mask = 1 << (bit % 8);
            if ((bits[offset][index] & mask) != 0)
                return false;

            byte[] old = bits[offset];
            old[index] = (byte) (old[index] | mask);
            return true;
        }
    }

    public final boolean isSet(byte offset, short bit) {
        synchronized (lock) {
            int index = bit / 8;

            // Assume that anything that wasn't put in is disabled if checked
            if (bits[offset].length <= index)
                return false;

            int mask = 1 << (bit % 8);
            return (bits[offset][index] | mask) == bits[offset][index];
        }
    }
}

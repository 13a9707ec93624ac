/*
 * Named region of an owner archive's buffer, given by an offset and a length. openBuffer returns
 * it as a little-endian slice, decompressing it first when asked to and its first byte is 0x10 or
 * 0x11.
 */
package com.dortarix.ax.super_.format.default_;

import com.dortarix.ax.util.BufferUtils2;

import java.nio.Buffer;

public class Section {
    public java.nio.ByteBuffer openBuffer(boolean decompress) {
        final java.nio.ByteBuffer root;
        root = this.owner.getBuffer();
        ((Buffer) root).position(this.offset);
        // A length of zero or less lets the slice run to the current limit; offset 100 and length
        // 20 within limit 1000 give limit 120 and a 20-byte slice.
        if (this.length > 0) {
            ((Buffer) root).limit(Math.min(root.limit(), this.offset + this.length));
        }
        java.nio.ByteBuffer ret = root.slice();
        // Slices start big-endian, so the order is set again.
        ret = ret.order(java.nio.ByteOrder.LITTLE_ENDIAN);
        if (decompress) {
            final byte h0 = ret.get(0);
            // 0x10 and 0x11 mark compressed data
            switch (h0) {
                case 0x10:
                case 0x11:
                    final byte[] comp = BufferUtils2.decompress(ret, 0);
                    ret = java.nio.ByteBuffer.wrap(comp).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                    break;
            }
        }

        return ret;
    }

    public java.lang.String name;
    public java.lang.String label;
    private com.dortarix.ax.super_.F.texture.BaseArchive owner;
    public int offset;
    public int length;
    public short kind;

    @java.lang.Override
    public java.lang.String toString() {
        return this.name;
    }

    public Section(com.dortarix.ax.super_.F.texture.BaseArchive owner, java.lang.String name, int offset, int length, short kind) {
        this.owner = owner;
        this.name = name;
        this.offset = offset;
        this.length = length;
        this.kind = kind;
    }
}

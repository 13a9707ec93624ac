/*
 * Section whose bytes are always decompressed when opened, whatever the argument, and returned as
 * a little-endian buffer.
 */
package com.dortarix.ax.super_.format.default_;

import com.dortarix.ax.util.BufferUtils2;

public final class CompressedSection extends com.dortarix.ax.super_.format.default_.Section {

    @java.lang.Override
    public java.nio.ByteBuffer openBuffer(boolean decompress) {
        // Passing false takes the raw slice, so the base class's first-byte check is skipped and
        // decompression happens only once, here.
        final java.nio.ByteBuffer buf = super.openBuffer(false);
        final byte[] bytes = new byte[buf.remaining()];
        buf.get(bytes);
        byte[] ret = BufferUtils2.decompress(bytes, 0);
        return java.nio.ByteBuffer.wrap(ret).order(java.nio.ByteOrder.LITTLE_ENDIAN);
    }

    public CompressedSection(com.dortarix.ax.super_.F.texture.BaseArchive owner, java.lang.String name, int offset, int length, short unknown1) {
        super(owner, name, offset, length, unknown1);
    }
}

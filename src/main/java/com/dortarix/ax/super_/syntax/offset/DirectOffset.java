/*
 * Reads a 4-byte pointer at a fixed file position, rejects it through OffsetValidator, clears bit
 * 27, and caches the masked value.
 */
package com.dortarix.ax.super_.syntax.offset;

import com.dortarix.client.rom.RomFile;
import com.dortarix.game.graphics.math.OffsetValidator;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class DirectOffset extends OffsetResolver {
    /**
     * -1 means unresolved. The mask always clears bit 27, so a stored result is never -1 and the
     * cache test is exact.
     */
    private int cachedOffset = -1;
    private final int bufferPosition;

    public DirectOffset(int bufferPosition) {
        this.bufferPosition = bufferPosition;
    }

    @Override
    public final int resolve(RomFile romFile) {
        if (cachedOffset != -1) {
            return cachedOffset;
        }

        ByteBuffer buffer = romFile.getBuffer();
        ((Buffer) buffer).position(bufferPosition);
        // Moves the shared buffer's position and reads with the buffer's configured byte order.
        int offset = buffer.getInt();

        if (!OffsetValidator.isValid(offset)) {
            throw new RuntimeException("Invalid Offset");
        }

        // clear bit 27 of the stored pointer
        cachedOffset = 0xF7FFFFFF & offset;

        return cachedOffset;
    }
}

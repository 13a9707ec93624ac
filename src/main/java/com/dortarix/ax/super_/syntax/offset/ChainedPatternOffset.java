/*
 * Resolves an offset in two hops: the inherited forward pattern search reads and masks a pointer,
 * then the int stored at that pointer is read, validated, masked and cached as the result.
 */
package com.dortarix.ax.super_.syntax.offset;

import com.dortarix.client.rom.RomFile;
import com.dortarix.game.graphics.math.OffsetValidator;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ChainedPatternOffset extends PatternIntOffset {
    /**
     * Kept separate from the parent's cache, which holds the first hop.
     */
    private int cachedOffset2 = -1;

    public ChainedPatternOffset(String hexPattern, int offsetAdjust) {
        super(hexPattern, false, offsetAdjust);
    }

    @Override
    public final int resolve(RomFile romFile) {
        if (cachedOffset2 != -1) {
            return cachedOffset2;
        }

        ByteBuffer buffer = romFile.getBuffer();
        ((Buffer) buffer).position(super.resolve(romFile));
        // The buffer now sits at the first pointer's target, so this reads the second pointer.
        int offset = buffer.getInt();

        if (!OffsetValidator.isValid(offset)) {
            throw new RuntimeException("Invalid Offset");
        }

        // clear bit 27 of the stored pointer
        cachedOffset2 = 0xF7FFFFFF & offset;

        return cachedOffset2;
    }
}

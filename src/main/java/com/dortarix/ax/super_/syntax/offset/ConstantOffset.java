/*
 * Resolves to the number fixed at construction, never touching the file, so the romFile argument
 * is ignored.
 */
package com.dortarix.ax.super_.syntax.offset;

import com.dortarix.client.rom.RomFile;

/** Directly stores the offset */
public final class ConstantOffset extends OffsetResolver {
    private final int value;

    public ConstantOffset(int value) {
        this.value = value;
    }

    @Override
    public final int resolve(RomFile romFile) {
        return value;
    }
}

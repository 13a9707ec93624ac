/*
 * Classifies an int read from the ROM as a pointer or not, and keeps its buffer offset.
 * ByteStrings.readStringAt reads strings through it.
 */
package com.dortarix.game.graphics.math;

/**
 * A pointer read from the ROM. ROM pointers lie in 0x08000000-0x09FFFFFF; clearing bit 27 turns
 * one into a position in the ROM buffer. address keeps the int as read; offset and value hold the
 * buffer position, or -1 and 0 when the int is no ROM pointer (a null pointer included).
 */
public final class OffsetValidator {
    public final int address;
    public final int offset;
    public final int value;

    public OffsetValidator(int address) {
        this.address = address;
        boolean valid = isValid(address);
        // Example: 0x08123456 gives 0x00123456, and 0x09000000 gives 0x01000000.
        this.offset = valid ? address & 0xF7FFFFFF : -1;
        this.value = valid ? this.offset : 0;
    }

    public static boolean isValid(int pointer) {
        // The top seven bits must be 0000100. For example, 0x08123456 and 0x09FFFFFF pass, while
        // 0x0A000000 and 0 fail.
        return (pointer & 0xFE000000) == 0x08000000;
    }
}

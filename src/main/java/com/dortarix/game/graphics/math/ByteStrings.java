/*
 * Decodes byte strings that end in a terminator into Java strings. It uses a 256-entry character
 * table filled once in the static block, plus a table of substitution strings set at run time.
 * read is the core loop; decode, readString and readStringAt wrap it for arrays, offsets and ROM
 * pointers, and lookup picks which ROM buffer to read. Bytes with no table entry are dropped
 * without notice.
 */
package com.dortarix.game.graphics.math;

import com.dortarix.client.rom.RomFile;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Text codec for strings stored in the ROM: one byte per character, 0xFF ends a string, 0xFE is a
 * line break, 0xFD n inserts placeholder n (set through setString) and 0xFC starts a control code
 * whose code byte is skipped.
 */
public final class ByteStrings {
    /**
     * Entries left at char 0 mean "no character", and read skips them.
     */
    private static final char[] CHARS = new char[256];
    /**
     * Shared static state: a setString call changes the output of every later read that meets that
     * placeholder.
     */
    private static final String[] placeholders = new String[256];

    static {
        CHARS[0x00] = ' ';
        // Example: byte 0xA3 decodes to '2'. The digits fill 0xA1 to 0xAA.
        for (int i = 0; i < 10; i++) CHARS[0xA1 + i] = (char) ('0' + i);
        for (int i = 0; i < 26; i++) {
            // Upper case fills 0xBB to 0xD4 and lower case fills 0xD5 to 0xEE. For example, 0xBD
            // decodes to 'C'.
            CHARS[0xBB + i] = (char) ('A' + i);
            CHARS[0xD5 + i] = (char) ('a' + i);
        }
        String punctuation = "!?.-\u00B7\u2026\u201C\u201D\u2018\u2019\u2642\u2640$,\u00D7/";
        // Fills consecutive codes from 0xAB. The 16 characters end at 0xBA, just before the
        // upper-case letters.
        for (int i = 0; i < punctuation.length(); i++) CHARS[0xAB + i] = punctuation.charAt(i);
        CHARS[0xF0] = ':';
        CHARS[0x1B] = '\u00E9';
        CHARS[0x2D] = '&';
        CHARS[0x5C] = '(';
        CHARS[0x5D] = ')';
        CHARS[0x34] = '%';
    }

    public static void setString(byte id, String value) {
        // The mask lets negative bytes act as slots 128 to 255. A null value clears the slot, so
        // 0xFD with that argument then adds nothing.
        placeholders[id & 0xFF] = value;
    }

    /** Reads from the buffer's position up to and past the 0xFF terminator (or the limit). */
    public static String read(ByteBuffer buffer) {
        StringBuilder sb = new StringBuilder();
        while (buffer.hasRemaining()) {
            int b = buffer.get() & 0xFF;
            // The terminator is consumed, so the buffer position ends just past it.
            if (b == 0xFF) break;
            if (b == 0xFC || b == 0xFD) {
                // A code byte cut off by the limit ends the string rather than throwing a
                // BufferUnderflowException.
                if (!buffer.hasRemaining()) break;
                int arg = buffer.get() & 0xFF;
                // 0xFC always drops its argument, and 0xFD adds nothing for an unset slot.
                // Example: after setString((byte) 1, "Red"), the bytes BB FD 01 FF read as "ARed".
                if (b == 0xFD && placeholders[arg] != null) sb.append(placeholders[arg]);
            } else if (b == 0xFE || b == 0xFA || b == 0xFB) {
                // 0xFA and 0xFB also become line breaks, like 0xFE.
                sb.append('\n');
            } else if (CHARS[b] != 0) {
                sb.append(CHARS[b]);
            }
        }
        return sb.toString();
    }

    public static String decode(byte[] bytes) {
        return read(ByteBuffer.wrap(bytes));
    }

    /** Reads the string at offset without moving the given buffer. */
    public static String readString(ByteBuffer buffer, int offset) {
        // The duplicate shares the content but has its own position, so the caller's position and
        // limit stay as they were.
        ByteBuffer copy = buffer.duplicate();
        ((Buffer) copy).position(offset);
        return read(copy);
    }

    /** An invalid pointer gives an empty string. */
    public static String readStringAt(ByteBuffer buffer, OffsetValidator pointer) {
        // The -1 offset of a non-ROM pointer is caught here, before position() would reject it.
        return pointer.offset < 0 ? "" : readString(buffer, pointer.offset);
    }

    /**
     * The string stored in a rom at the offset held in the low 25 bits of key: in primary when
     * preferPrimary is set and primary is loaded, else in secondary. Empty when neither rom is
     * loaded or the offset lies outside it.
     */
    public static String lookup(int key, boolean preferPrimary, RomFile primary, RomFile secondary) {
        // Chosen in this order: primary if preferred and loaded, else secondary, else primary,
        // which may itself be null.
        RomFile rom = preferPrimary && primary != null ? primary : secondary != null ? secondary : primary;
        // Keeps bits 0 to 24. Example: key 0x0A000010 gives offset 0x10.
        int offset = key & 0x01FFFFFF;
        if (rom == null) return "";
        ByteBuffer buffer = rom.getBuffer();
        // Checking against the limit keeps position() from throwing on an offset past the buffer.
        return offset < buffer.limit() ? readString(buffer, offset) : "";
    }
}

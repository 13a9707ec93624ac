/*
 * Loads every text table of one message mode at construction. TreeArchiveReader splits the archive
 * section into files, and readTable finds each entry through the first block. decode unmasks each
 * entry's characters and turns control characters into line breaks and {n} placeholders. The
 * result is indexed as texts[file][entry].
 */
package com.dortarix.client.engine.resource.text;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.format.default_.Section;

import java.nio.ByteBuffer;

/**
 * The text archive of one message mode: every file of the archive is a table of strings. A file
 * starts with its block and entry counts, a length, a reserved word and the block offsets; the
 * first block lists each entry's offset and character count. Characters are 16-bit and stored
 * masked with a key that starts from the last character and rotates by three bits per character.
 * 0xFFFF ends a string, 0xFFFE is a line break, 0xF000 starts a variable (shown as {n}).
 */
public final class MoveButton {
    public final MessageMode mode;
    public final String[][] texts;

    public MoveButton(BaseArchive archive, MessageMode mode, Section section) {
        this.mode = mode;
        Folder folder = new TreeArchiveReader().parse(archive, section);
        texts = new String[folder.sections.size()][];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = readTable(folder.sections.get(i).openBuffer(false));
        }
    }

    private static String[] readTable(ByteBuffer buffer) {
        // The block count, total length and reserved word are read past; only the entry count and
        // the first block's offset are used.
        buffer.getShort();
        int entries = buffer.getShort() & 0xFFFF;
        buffer.getInt();
        buffer.getInt();
        int block = buffer.getInt();
        String[] table = new String[entries];
        for (int i = 0; i < entries; i++) {
            // Each entry takes 8 bytes after the block's 4-byte header: an offset relative to the
            // block, then a 16-bit character count. E.g. entry 1's offset is at block + 12 and its
            // count at block + 16.
            int offset = block + buffer.getInt(block + 4 + i * 8);
            int count = buffer.getShort(block + 8 + i * 8) & 0xFFFF;
            table[i] = decode(buffer, offset, count);
        }
        return table;
    }

    private static String decode(ByteBuffer buffer, int offset, int count) {
        char[] chars = new char[count];
        // The key is chosen so that the last stored character decodes to 0xFFFF, the terminator.
        // An entry with no characters has nothing to unmask.
        int key = count > 0 ? (buffer.getShort(offset + (count - 1) * 2) ^ 0xFFFF) & 0xFFFF : 0;
        // Decoding runs backwards because the key changes from the last character towards the
        // first.
        for (int i = count - 1; i >= 0; i--) {
            chars[i] = (char) ((buffer.getShort(offset + i * 2) ^ key) & 0xFFFF);
            // Rotates the 16-bit key right by three bits; e.g. 0x0008 becomes 0x0001 and 0x0001
            // becomes 0x2000.
            key = ((key >>> 3) | (key << 13)) & 0xFFFF;
        }
        StringBuilder sb = new StringBuilder(count);
        int variable = 0;
        for (int i = 0; i < count; i++) {
            char c = chars[i];
            if (c == 0xFFFF) break;
            if (c == 0xFFFE) {
                sb.append('\n');
            } else if (c == 0xF000 && i + 2 < count) {
                int params = chars[i + 2];
                sb.append('{').append(variable++).append('}');
                i += 2 + params;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

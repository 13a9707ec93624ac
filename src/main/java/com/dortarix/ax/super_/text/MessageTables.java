/*
 * Holds per-region string tables read from ROM files and looks them up by region and byte key.
 * load creates one Bank per region. It fills each bank's primary map from the message table's
 * pointer list, and its secondary map from the optional fixed-width extra table. relink copies a
 * secondary entry into the primary map, and enqueue adds id-based entries to bank 10. getStrings
 * and getString read only the primary map, and turn id-based entries into text through Messages on
 * every call. load must run before the other methods, since banks stays null until then.
 */
package com.dortarix.ax.super_.text;

import com.dortarix.ax.bytes.BitFlags;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.client.rom.RomFile;
import com.dortarix.game.graphics.math.ByteStrings;
import com.dortarix.game.graphics.math.OffsetValidator;

import gnu.trove.map.hash.TByteObjectHashMap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class MessageTables
{
    /**
     * Single shared instance returned by getInstance.
     */
    private static final MessageTables INSTANCE = new MessageTables();
    /**
     * Indexed by region and created in load.
     */
    private Bank[] banks;

    public static MessageTables getInstance() {
        return INSTANCE;
    }

    /**
     * Builds an id-based entry whose key is the region argument and stores it in the primary map
     * of bank 10, whatever region is passed.
     */
    public final void enqueue(byte region, int ... strings) {
        Entry entry = new Entry(region, strings);
        banks[10].put(entry);
    }

    public final String getString(byte region, byte key, int index) {
        String[] arr = getStrings(region, key);
        // An index at or past the end yields an empty string instead of throwing, so a missing key
        // (empty array) gives "" for every non-negative index.
        return arr.length <= index ? "" : arr[index];
    }

    public final void relink(byte region, byte key, byte sourceKey) {
        // Only the secondary map is searched; the new primary entry reuses the source's string
        // array under the new key, replacing any entry already there; an absent source does
        // nothing.
        Entry source = banks[region].secondary.get(sourceKey);
        if (source != null) {
            Entry fwd = new Entry(key, source.strings);
            banks[region].put(fwd);
        }
    }

    public final void load(RomFile ... files) {
        // Each load replaces all banks, so entries added earlier by enqueue or relink are dropped.
        banks = new Bank[BitFlags.maxCount];
        for (byte r = 0; r < this.banks.length; ++r) {
            this.banks[r] = new Bank(r);
        }
        for (RomFile file : files) {
            int ptr;
            if (file == null || !file.romType.hasOffset(Symbol.messageTable)) continue;
            Bank bank = banks[file.getRegion()];
            ByteBuffer buffer = file.getBuffer();
            ByteBuffer entryBuffer = file.getBuffer();
            ByteBuffer stringBuffer = file.getBuffer();
            ((Buffer)buffer).position(file.romType.getOffset(Symbol.messageTable));
            byte key = 0;
            // Each record is a 4-byte pointer, a 1-byte count and 3 skipped bytes; the list ends
            // at the first invalid pointer or a negative count.
            block3: while (OffsetValidator.isValid(ptr = buffer.getInt())) {
                byte count = buffer.get();
                if (count < 0) break;
                ((Buffer)buffer).position(buffer.position() + 3);
                String[] arr = new String[count];
                // stored pointers have bit 27 cleared before use
                ((Buffer)entryBuffer).position(ptr & 0xf7ffffff);
                for (int j = 0; j < arr.length; ++j) {
                    int strPtr;
                    // An invalid string pointer ends this file's whole primary table and drops the
                    // partly filled entry, but the extra table below is still read.
                    if (!OffsetValidator.isValid(strPtr = entryBuffer.getInt())) break block3;
                    // Each string slot is 8 bytes wide, so the second word is read only to step
                    // past it.
                    entryBuffer.getInt();
                    ((Buffer)stringBuffer).position(strPtr & 0xf7ffffff);
                    arr[j] = ByteStrings.read(stringBuffer);
                }
                bank.put(new Entry(key, arr));
                // Keys follow table order from 0; being a byte, the key wraps to -128 after 127.
                ++key;
            }
            if (!file.romType.hasOffset(Symbol.extraMessageTable)) continue;
            int stride = file.romType.getOffset(Symbol.extraMessageWidth);
            // Up to 30 rows of stride 4-byte pointers; e.g. with a stride of 4, row 2 starts 2*4*4
            // = 32 bytes past the table offset.
            block5: for (byte ix = 0; ix < 30; ++ix) {
                ((Buffer)buffer).position(file.romType.getOffset(Symbol.extraMessageTable) + ix * stride * 4);
                ArrayList strings = new ArrayList();
                for (int jx = 0; jx < stride; ++jx) {
                    int ptr2 = buffer.getInt();
                    if (!OffsetValidator.isValid(ptr2)) {
                        // An invalid first pointer ends all remaining rows, while a later one just
                        // ends this row and keeps the strings read so far.
                        if (jx == 0) break block5;
                        break;
                    }
                    ((Buffer)stringBuffer).position(ptr2 & 0xf7ffffff);
                    strings.add(ByteStrings.read(stringBuffer));
                }
                Entry moveTypeEntry = new Entry(ix, (String[])strings.toArray(new String[strings.size()]));
                // Keyed by row index; only relink reads this map.
                bank.secondary.put(moveTypeEntry.key, moveTypeEntry);
            }
        }
    }

    public final String[] getStrings(byte region, byte key) {
        if (region < 0 || region >= this.banks.length) {
            return new String[0];
        }
        Bank bank = this.banks[region];
        if (bank == null) {
            return new String[0];
        }
        Entry ent = bank.primary.get(key);
        if (ent == null) {
            return new String[0];
        }
        // Id-based entries are resolved through Messages into a fresh array on each call; string
        // entries return the stored array itself.
        if (ent.ids != null) {
            String[] arr = new String[ent.ids.length];
            for (int i = 0; i < arr.length; i++) {
                arr[i] = Messages.get(ent.ids[i]);
            }
            return arr;
        }
        return ent.strings;
    }

    private final class Entry
    {
        final byte key;
        final String[] strings;
        final int[] ids;

        private Entry(byte key, int[] strings) {
            this.key = key;
            this.strings = null;
            this.ids = strings;
        }

        private Entry(byte key, String[] strings) {
            this.key = key;
            this.strings = strings;
            this.ids = null;
        }
    }

    private final class Bank
    {
        final TByteObjectHashMap<Entry> primary = new TByteObjectHashMap<>();
        final TByteObjectHashMap<Entry> secondary = new TByteObjectHashMap<>();
        private final byte index;

        public Bank(byte index) {
            this.index = index;
        }

        final void put(Entry entry) {
            this.primary.put(entry.key, entry);
        }
    }
}

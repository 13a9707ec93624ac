/*
 * Holds a fixed, hard-coded list of sprite slots, each tied to a region and a sprite id, and
 * resolves each slot's 32-bit pointer from ROM data on demand. The shared instance builds the list
 * once. updateSlot reads a pointer for every slot that matches a file's region and sprite id,
 * checks it, and keeps it with bit 27 cleared. A slot's value stays 0 until it is resolved, and a
 * non-zero value is never re-read.
 */
package com.dortarix.ax.super_.graphics;

import com.dortarix.client.rom.RomFile;
import com.dortarix.game.graphics.math.OffsetValidator;
import com.dortarix.ax.util.HexFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SpriteTable {
    static private SpriteTable INSTANCE = new SpriteTable();

    public static SpriteTable getInstance() {
        return INSTANCE;
    }

    public final class SpriteSlot {
        int index = 0;
        int offset = 0;
        public Map<Integer, TileGrid> cache = new HashMap<>();
        byte region;
        int spriteId;
        int value;
        int count;
        int start;
        int end;
        int length;

        /**
         * The argument passed as offset becomes start and sets end = offset + length. The argument
         * passed as start becomes the field offset, which is the base updateSlot reads from. For
         * example, (0, 0, 5, 508, 4, -141) gives start 508, end 512 and offset -141.
         */
        private SpriteSlot(final byte region, final int spriteId, final int count, final int offset, final int length, final int start) {
            this.region = region;
            this.spriteId = spriteId;
            this.value = 0;
            this.count = count;
            this.start = offset;
            this.end = offset + length;
            this.length = length;
            this.offset = start;
        }
    }

    public final SpriteSlot[] slots;
    public SpriteTable() {
        final List<SpriteSlot> giveMeSlots = new ArrayList<>();
        // Literals such as 04 and 07 are octal, but single digits below 8 equal their decimal
        // values; writing 08 or 09 would not compile.
        giveMeSlots.add(new SpriteSlot((byte) 0, 0, 5, 508, 4, -141));
        giveMeSlots.add(new SpriteSlot((byte) 0, 0, 8, 464, 18, -61));
        giveMeSlots.add(new SpriteSlot((byte) 0, 0, 8, 416, 48, -101));
        giveMeSlots.add(new SpriteSlot((byte) 0, 45, 04, 976, 8, -53));
        giveMeSlots.add(new SpriteSlot((byte) 0, 28, 02, 880, 7, -33));
        giveMeSlots.add(new SpriteSlot((byte) 0, 57, 04, 896, 8, -33));
        giveMeSlots.add(new SpriteSlot((byte) 0, 07, 05, 744, 8, -53));
        giveMeSlots.add(new SpriteSlot((byte) 1, 00, 04, 508, 4, 203));
        giveMeSlots.add(new SpriteSlot((byte) 1, 00, 8, 432, 30, 243));
        giveMeSlots.add(new SpriteSlot((byte) 1, 00, 8, 464, 10, 283));
        giveMeSlots.add(new SpriteSlot((byte) 1, 00, 04, 496, 6, 323));
        // These eight sprite-2 slots differ only in start (640, 644, … 668) and index (0–7). They
        // all share offset 2003, so updateSlot reads the same position for each of them.
        for (int i = 0; i < 8; i++) {
            final SpriteSlot ref = new SpriteSlot((byte) 1, 02, 8, 640 + (i * 4), 4, 2003);
            ref.index = i;
            giveMeSlots.add(ref);
        }
        giveMeSlots.add(new SpriteSlot((byte) 1, 02, 2, 960, 4, 2043));
        giveMeSlots.add(new SpriteSlot((byte) 1, 03, 4, 682, 6, 2175));
        giveMeSlots.add(new SpriteSlot((byte) 1, 04, 4, 736, 4, 2251));
        for (int i = 0; i < 16; i++) {
            final SpriteSlot ref = new SpriteSlot((byte) 1, 05, 16, 608 + (i * 4), 4, 1735);
            ref.index = i;
            giveMeSlots.add(ref);
        }
        giveMeSlots.add(new SpriteSlot((byte) 1, 06, 4, 800, 4, 1479));
        giveMeSlots.add(new SpriteSlot((byte) 1, 06, 4, 672, 4, 1999));
        // This extra sprite-6 slot sits four bytes past the 800 slot, is given index 2, and shares
        // offset 1479 with it.
        final SpriteSlot ref = new SpriteSlot((byte) 1, 06, 4, 804, 4, 1479);
        ref.index = 2;
        giveMeSlots.add(ref);
        for (int i = 0; i < 8; i++) {
            final SpriteSlot refa = new SpriteSlot((byte) 1, 11, 8, 736 + (i * 4), 4, 1755);
            refa.index = i;
            giveMeSlots.add(refa);
        }
        giveMeSlots.add(new SpriteSlot((byte) 1, 12, 04, 976, 30, 1275));
        giveMeSlots.add(new SpriteSlot((byte) 1, 12, 8, 1008, 8, 1355));
        giveMeSlots.add(new SpriteSlot((byte) 1, 13, 8, 752, 96, 2375));
        giveMeSlots.add(new SpriteSlot((byte) 1, 14, 04, 730, 6, 1779));
        giveMeSlots.add(new SpriteSlot((byte) 1, 15, 04, 730, 6, 1735));
        giveMeSlots.add(new SpriteSlot((byte) 1, 16, 02, 496, 4, 2911));
        giveMeSlots.add(new SpriteSlot((byte) 1, 30, 02, 1008, 9, 2007));
        giveMeSlots.add(new SpriteSlot((byte) 1, 44, 04, 1008, 4, 1135));
        giveMeSlots.add(new SpriteSlot((byte) 1, 46, 03, 1008, 12, 1999));
        giveMeSlots.add(new SpriteSlot((byte) 1, 46, 03, 976, 20, 2007));
        giveMeSlots.add(new SpriteSlot((byte) 1, 51, 02, 656, 16, 2011));
        giveMeSlots.add(new SpriteSlot((byte) 1, 58, 02, 992, 4, 2007));
        giveMeSlots.add(new SpriteSlot((byte) 1, 58, 04, 1016, 1, 1967));
        giveMeSlots.add(new SpriteSlot((byte) 1, 65, 3, 663, 8, 2047));
        giveMeSlots.add(new SpriteSlot((byte) 1, 65, 3, 647, 8, 2091));

        // The array keeps insertion order, and updateSlot visits slots in that order.
        this.slots = giveMeSlots.toArray(new SpriteSlot[giveMeSlots.size()]);
    }
    /**
     * Every slot matching both the sprite id and the file's region is resolved separately. Each
     * one seeks the file buffer to slot.offset + spriteOffset, so the buffer's position changes.
     * An invalid pointer is printed and leaves value at 0, so a later call retries it.
     */
    public final void updateSlot(final int spriteId, final int spriteOffset,final RomFile file) {
        for (final SpriteSlot slot : this.slots) {
            if (spriteId == slot.spriteId && file.getRegion() == slot.region) {
                if (slot.value != 0) {
                    continue;
                }
                final ByteBuffer overlay9 = file.getBuffer();
                ((Buffer) overlay9).position(slot.offset + spriteOffset);
                final int offset = overlay9.getInt();
                if (!OffsetValidator.isValid(offset)) {
                    System.out.println("Error @ " + HexFormat.formatIntHex(slot.offset + spriteOffset));
                    continue;
                }
                // Clearing bit 27 turns 0x0A001234 into 0x02001234. A pointer that masks to 0
                // counts as unresolved.
                slot.value = (offset & 0xF7FFFFFF);
            }
        }
    }
}

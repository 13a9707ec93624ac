/*
 * Parses one encounter section entry in two steps: the constructor reads a fixed 20-byte header
 * and sizes the entry array, then readEntries must be called with the buffer positioned at the
 * entry data to fill that array. Entry records are inner instances because their layout depends on
 * the header's flag bits. getKind remaps the raw type byte into a second numbering, and getName
 * formats a message from the entry id.
 */
package com.dortarix.app.data.format.files.encounter;

import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.sections.SectionEntry;
import com.dortarix.ax.super_.text.Messages;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class EncounterData extends SectionEntry {
    private SoundArchive context;
    private EncounterEntry[] entries;
    byte headerFlags = 0;
    private int count = 0;
    private short[] slots = new short[4];
    private byte typeId = 0;
    private BattleType battleType = BattleType.SINGLE_BATTLE;
    private boolean flagEnabled = false;
    private byte extraByte = 0;
    private short extraShort = 0;

    public EncounterData(short id, SoundArchive archive, ByteBuffer buffer) {
        super((byte) 2, id);

        this.context = archive;
        // With fewer than 20 bytes left nothing is read: the entry array is empty, so readEntries
        // does nothing, and every header field keeps its default.
        if (buffer.remaining() < 20) {
            entries = new EncounterEntry[0];
        } else {
            headerFlags = buffer.get();
            typeId = buffer.get();
            byte bat = buffer.get();
            switch (bat) {
                case 0:
                    battleType = BattleType.SINGLE_BATTLE;
                    break;
                case 1:
                    battleType = BattleType.DOUBLE_BATTLE;
                    break;
                case 2:
                    battleType = BattleType.TRIPLE_BATTLE;
                    break;
                case 3:
                    battleType = BattleType.ROTATION_BATTLE;
                    break;
                default:
                    // Any battle type byte outside 0..3 aborts parsing, with the raw value as the
                    // message.
                    throw new RuntimeException(String.valueOf(bat));
            }
            entries = new EncounterEntry[buffer.get()];
            for (int s = 0; s < slots.length; s++) {
                slots[s] = buffer.getShort();
            }
            // Masked so the byte reads as unsigned, 0..255.
            count = buffer.get() & 0xFF;
            ((Buffer) buffer).position(buffer.position() + 3);
            // Only a byte equal to exactly 1 enables the flag, so 2 or 0xFF read as false.
            flagEnabled = buffer.get() == 1;
            extraByte = buffer.get();
            extraShort = buffer.getShort();
        }
    }

    /**
     * Reads one record per slot, in index order, from the current buffer position; each record's
     * size depends on headerFlags.
     */
    public final void readEntries(ByteBuffer buffer) {
        for (int i = 0; i < entries.length; i++)
            entries[i] = new EncounterEntry(i, buffer);
    }

    @Override
    public final byte getTypeId() {
        return typeId;
    }

    @Override
    public final short getKind() {
        short kind;
        // Type bytes below 47 map to themselves; because typeId is a signed byte, negative values
        // also land here unchanged.
        if (typeId < 47) {
            kind = typeId;

        } else if (typeId == 47) {
            kind = 40;

        } else if (typeId < 92) {
            kind = (short) (typeId - 1);

        } else {
            // Values from 92 up use a fixed table; anything not listed, such as 105, maps to 0.
            switch (typeId) {
                case 93:
                    kind = 4;
                    break;
                case 100:
                    kind = 91;
                    break;
                case 101:
                    kind = 40;
                    break;
                case 99:
                    kind = 41;
                    break;
                case 98:
                    kind = 42;
                    break;
                case 104:
                    kind = 94;
                    break;
                case 103:
                    kind = 93;
                    break;
                case 102:
                    kind = 92;
                    break;
                case 97:
                    kind = 69;
                    break;
                case 94:
                    kind = 70;
                    break;
                case 92:
                    kind = 71;
                    break;
                case 95:
                    kind = 74;
                    break;
                case 96:
                    kind = 75;
                    break;
                default:
                    kind = 0;
                    break;
            }
        }

        return kind;
    }

    @Override
    public final String getName() {
        return Messages.format(MessageMode.MESSAGES, 190, id);
    }

    public final class EncounterEntry {
        private int index = 0;
        private byte formId = 0;
        private byte genderId = 0;
        private byte abilityId = 0;
        private short speciesId = 0;
        private short moveId = 0;
        private int level = 0;
        private short[] stats = new short[4];
        private short heldItemId = 0;

        private EncounterEntry(int index, ByteBuffer buffer) {
            this.index = index;
            level = buffer.get() & 0xFF;
            byte fac = buffer.get();
            // The high bits of the packed byte give the form and the low two bits the gender, so
            // 0x21 yields form 2 and gender 1. The shift is arithmetic, so a byte of 0x80 or more
            // gives a negative form.
            formId = (byte) (fac >> 4);
            genderId = (byte) (fac & 3);
            abilityId = buffer.get();
            // One byte between the ability and the species is skipped.
            buffer.get();
            speciesId = buffer.getShort();
            moveId = buffer.getShort();
            // Flag bit 0 adds four stat shorts and bit 1 adds a held item short, so a record is 8
            // bytes, plus 8 and 2 when those bits are set; with headerFlags 3 each record takes 18
            // bytes.
            if ((headerFlags & 1) != 0) {
                for (int s = 0; s < stats.length; s++)
                    stats[s] = buffer.getShort();
            }
            if ((headerFlags & 2) != 0)
                heldItemId = buffer.getShort();
        }
    }
}

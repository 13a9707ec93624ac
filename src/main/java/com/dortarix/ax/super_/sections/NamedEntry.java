/*
 * Parses one fixed 40-byte section record at the buffer's current position, decodes its 12-byte
 * name, and follows a pointer in the record to read its events. The buffer is left just past the
 * record, so SectionRegistry.loadArchives can build entries back to back. Non-blank names are also
 * registered with Messages.
 */
package com.dortarix.ax.super_.sections;

import com.dortarix.game.graphics.math.ByteStrings;
import com.dortarix.game.graphics.math.OffsetValidator;
import com.dortarix.ax.super_.text.Messages;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Represents an entry in a section table.
 */
public final class NamedEntry extends SectionEntry {
    private final byte layer;
    private byte type;
    private byte flags;
    private byte kind;
    private String name;
    private short width;
    private short height;
    private short offsetX;
    private short offsetY;
    private int dataOffset;
    private int dataSize;
    private byte eventCount;
    private byte paramA;
    private byte paramB;
    private byte paramC;
    private SectionEvent[] events;

    /**
     * Constructs a new section entry
     *
     * @param region  Region
     * @param id      Entry ID
     * @param meta Entry metadata
     */
    public NamedEntry(final byte region, final short id, final ByteBuffer meta) {
        super(region, id);
        this.layer = meta.get();
        this.type = meta.get();
        this.flags = meta.get();
        this.kind = meta.get();
        final byte[] nameBytes = new byte[12];
        meta.get(nameBytes);
        this.name = ByteStrings.decode(nameBytes);
        // The key is 195000 + region × 1000 + id, so region 1, id 7 gives 196007. Keys stay
        // distinct per region only while id is below 1000.
        if (!this.name.trim().isEmpty()) {
            Messages.put(195000 + (region * 1000) + id, this.name);
        }
        this.width = meta.getShort();
        this.height = meta.getShort();
        this.offsetX = meta.getShort();
        this.offsetY = meta.getShort();
        this.dataOffset = meta.getInt();
        this.dataSize = meta.getInt();
        this.eventCount = meta.get();
        this.paramA = meta.get();
        this.paramB = meta.get();
        this.paramC = meta.get();
        // The event pointer is the record's last field, so saving the position here marks the
        // start of the next record. Each event takes 16 bytes when the layer's lowest bit is set,
        // and 8 bytes otherwise.
        final OffsetValidator eventDataOffset = new OffsetValidator(meta.getInt());
        final int metaPos = meta.position();
        ((Buffer) meta).position(eventDataOffset.offset);
        // eventCount is a signed byte, so a stored count above 127 reads as negative and the
        // allocation throws.
        this.events = new SectionEvent[this.eventCount];
        for (int i = 0; i < this.eventCount; i++) {
            this.events[i] = new SectionEvent(this.layer, meta);
        }
        ((Buffer) meta).position(metaPos);
    }

    @Override
    public final byte getTypeId() {
        return this.type;
    }

    /**
     * Gets the kind of the entry.
     *
     * @return Kind
     */
    @Override
    public final short getKind() {
        return (short) this.kind;
    }

    /**
     * Gets the name of the section entry.
     *
     * @return Name
     */
    @Override
    public final String getName() {
        return this.name;
    }
}

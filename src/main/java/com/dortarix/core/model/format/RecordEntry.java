/*
 * Reads a record as one int, two shorts and three bytes, eleven bytes in that order, which Java's
 * left-to-right argument evaluation fixes. resultType is never read and is always set to VOID.
 */
package com.dortarix.core.model.format;

import com.dortarix.ax.battle.StorageLocation;

import java.nio.ByteBuffer;

public final class RecordEntry {
    public int address;
    public short width;
    public short length;
    private StorageLocation resultType;
    private byte mode;
    public byte extra;
    /**
     * The constructor always replaces this -1 initializer with the byte it read.
     */
    public byte status = -1;

    private RecordEntry(int address, short width, short length, byte mode, byte extra, byte status) {
        this.address = address;
        this.width = width;
        this.length = length;
        this.resultType = StorageLocation.VOID;
        this.mode = mode;
        this.extra = extra;
        this.status = status;
    }

    public static RecordEntry read(ByteBuffer buffer) {
        return new RecordEntry(buffer.getInt(), buffer.getShort(), buffer.getShort(), buffer.get(), buffer.get(), buffer.get());
    }
}

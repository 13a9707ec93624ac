/*
 * Reads a settings record of 27 consecutive shorts (54 bytes) from a ByteBuffer in its current
 * byte order, in declared field order. Neither layer nor format is read: the caller supplies
 * layer, and format keeps its default of 2.
 */
package com.dortarix.ax.pointdata;

import java.nio.ByteBuffer;

public final class PointSettings
{
    public byte layer;

    public byte format = 2;

    public short value0;

    public short value1;

    public short value2;

    public short value3;

    public short value4;

    public short value5;

    public short value6;

    public short value7;

    public short value8;

    public short value9;

    public short value10;

    public short value11;

    // Stored as a short; only 1 counts as set.
    public boolean flag;

    public short value12;

    public short value13;

    public short value14;

    public short value15;

    public short[] slots = new short[7];

    public short value16;

    public short value17;

    public short value18;

    /**
     * Every read advances the buffer's position, so the caller must place it at the record's
     * start. Fewer than 54 remaining bytes throws BufferUnderflowException partway through.
     */
    public PointSettings(byte layer, ByteBuffer buffer)
    {
        this.layer = layer;
        this.value0 = buffer.getShort();
        this.value1 = buffer.getShort();
        this.value2 = buffer.getShort();
        this.value3 = buffer.getShort();
        this.value4 = buffer.getShort();
        this.value5 = buffer.getShort();
        this.value6 = buffer.getShort();
        this.value7 = buffer.getShort();
        this.value8 = buffer.getShort();
        this.value9 = buffer.getShort();
        this.value10 = buffer.getShort();
        this.value11 = buffer.getShort();
        // Any value other than 1, such as 0, 2 or -1, gives false, so the stored short cannot be
        // recovered.
        this.flag = buffer.getShort() == 1;
        this.value12 = buffer.getShort();
        this.value13 = buffer.getShort();
        this.value14 = buffer.getShort();
        this.value15 = buffer.getShort();

        // Seven shorts lie between value15 and value16 and are kept together in this array.
        for (int index = 0; index < this.slots.length; index++)
        {
            this.slots[index] = buffer.getShort();
        }

        this.value16 = buffer.getShort();
        this.value17 = buffer.getShort();
        this.value18 = buffer.getShort();
    }
}

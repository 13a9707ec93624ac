/*
 * Holds eighteen byte values that set overwrites all at once, writeTo emits as consecutive bytes
 * in field order, and copyFrom duplicates from another record; flag05, flag07 and flag11 start at
 * -1 and the rest at 0.
 */
package com.dortarix.ax.try_.av.package_.data;

import java.nio.ByteBuffer;

public final class ByteRecord {
    public byte flag00 = 0;
    public byte flag01 = 0;
    public byte flag02 = 0;
    public byte flag03 = 0;
    public byte flag04 = 0;
    public byte flag05 = -1;
    public byte flag06 = 0;
    public byte flag07 = -1;
    public byte flag08 = 0;
    public byte flag09 = 0;
    public byte flag10 = 0;
    public byte flag11 = -1;
    public byte flag12 = 0;
    public byte flag13 = 0;
    public byte flag14 = 0;
    public byte flag15 = 0;
    public byte flag16 = 0;
    /**
     * flag17 is private, so set and copyFrom are the only shown ways to change it; it starts at 0
     * like the other unset fields.
     */
    private byte flag17;

    public final void set(byte flag00, byte flag01, byte flag02, byte flag03, byte flag04, byte flag05, byte flag06, byte flag07, byte flag08, byte flag09, byte flag10, byte flag11, byte flag12, byte flag13, byte flag14, byte flag15, byte flag16, byte flag17) {
        this.flag00 = flag00;
        this.flag01 = flag01;
        this.flag02 = flag02;
        this.flag03 = flag03;
        this.flag04 = flag04;
        this.flag05 = flag05;
        this.flag06 = flag06;
        this.flag07 = flag07;
        this.flag08 = flag08;
        this.flag09 = flag09;
        this.flag10 = flag10;
        this.flag11 = flag11;
        this.flag12 = flag12;
        this.flag13 = flag13;
        this.flag14 = flag14;
        this.flag15 = flag15;
        this.flag16 = flag16;
        this.flag17 = flag17;
    }

    /**
     * Writes exactly 18 bytes at the buffer's position, flag00 first and flag17 last, advancing
     * the position by 18; a buffer with fewer than 18 bytes remaining throws
     * BufferOverflowException partway, after some bytes are already written.
     */
    public final void writeTo(ByteBuffer x) {
        x.put(this.flag00);
        x.put(this.flag01);
        x.put(this.flag02);
        x.put(this.flag03);
        x.put(this.flag04);
        x.put(this.flag05);
        x.put(this.flag06);
        x.put(this.flag07);
        x.put(this.flag08);
        x.put(this.flag09);
        x.put(this.flag10);
        x.put(this.flag11);
        x.put(this.flag12);
        x.put(this.flag13);
        x.put(this.flag14);
        x.put(this.flag15);
        x.put(this.flag16);
        x.put(this.flag17);
    }

    /**
     * Copies every field including the private flag17, so the two records match byte for byte
     * afterward.
     */
    public final void copyFrom(ByteRecord x) {
        this.flag00 = x.flag00;
        this.flag01 = x.flag01;
        this.flag02 = x.flag02;
        this.flag03 = x.flag03;
        this.flag04 = x.flag04;
        this.flag05 = x.flag05;
        this.flag06 = x.flag06;
        this.flag07 = x.flag07;
        this.flag08 = x.flag08;
        this.flag09 = x.flag09;
        this.flag10 = x.flag10;
        this.flag11 = x.flag11;
        this.flag12 = x.flag12;
        this.flag13 = x.flag13;
        this.flag14 = x.flag14;
        this.flag15 = x.flag15;
        this.flag16 = x.flag16;
        this.flag17 = x.flag17;
    }
}

package com.dortarix.ax.super_.sections;

import java.nio.ByteBuffer;

/**
 * An event belonging to a section entry
 */
public final class SectionEvent {
    private byte tier;
    private byte eventType;
    private byte subType;
    private byte arg1;
    private byte arg2;
    private short x;
    private short y;
    private short x2;
    private short y2;
    private short x3;
    private short y3;

    /**
     * Constructs a new section event
     *
     * @param layer Layer
     * @param data  Event data
     */
    public SectionEvent(final byte layer, final ByteBuffer data) {
        // Reads 8 bytes from the current position, or 16 when the layer is odd. The caller must
        // position data at the event first.
        this.tier = layer;
        this.eventType = data.get();
        this.subType = data.get();
        this.arg1 = data.get();
        this.arg2 = data.get();
        this.x = data.getShort();
        this.y = data.getShort();
        // Layers with the lowest bit set carry extra coordinates
        if ((layer | 0b1) == layer) {
            this.x2 = data.getShort();
            this.y2 = data.getShort();
            this.x3 = data.getShort();
            this.y3 = data.getShort();
        }
    }
}
